// Stand-in for Google Play services places' AutocompletePrediction: one suggested place for a query, with the parts of
// its text that matched the query.
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

    private final Place place;
    /** Start and end of each matched part of the full text. */
    private final int[][] matches;

    AutocompletePrediction(Place place, int[][] matches) {
        this.place = place;
        this.matches = matches;
    }

    public String getPlaceId() {
        return place.id;
    }

    /** "Name, area"; with a style, the matched parts carry it. */
    public CharSequence getFullText(CharacterStyle matchStyle) {
        if (matchStyle == null) {
            return place.getFullText();
        }
        SpannableString text = new SpannableString(place.getFullText());
        for (int[] match : matches) {
            text.setSpan(CharacterStyle.wrap(matchStyle), match[0], match[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** Already immutable: nothing to copy out of a buffer. */
    public AutocompletePrediction freeze() {
        return this;
    }
}
