/*
 * Searches an activity's view tree depth first, starting from the decor view so that snackbars
 * attached there are included, for a TextView whose text equals a string resource exactly.
 */
package com.app.tgtg;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What a screen shows: whether any of its views (a snackbar's too) holds the text. */
public final class Shown {
    private Shown() {}

    public static boolean text(Activity activity, int stringRes) {
        return find(activity.getWindow().getDecorView(), activity.getString(stringRes));
    }

    private static boolean find(View view, String text) {
        // contentEquals compares characters only, so styled text matches, but a string that merely
        // contains the text does not.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
