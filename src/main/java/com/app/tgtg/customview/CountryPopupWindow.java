/*
 * Builds a focusable popup around a ListView of localized country names, where list positions map
 * one-to-one onto the countries array. show() sizes the popup to its anchor and then drops it down
 * below that anchor.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.tgtg.model.Country;

/**
 * Drop-down list of countries under an anchor; a tap hands the country to the listener and closes
 * the list.
 */
public class CountryPopupWindow extends PopupWindow {

    public CountryPopupWindow(Context context, Country[] countries, CountrySelectListener listener) {
        super(context);
        // The names array is index-aligned with countries, which the click handler relies on to
        // map a tapped position back to its Country.
        String[] names = new String[countries.length];
        for (int i = 0; i < countries.length; i++) {
            names[i] = context.getString(countries[i].nameResId);
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Dismisses before calling the listener, so the popup is already closed when the
            // listener acts on the choice.
            dismiss();
            listener.onCountrySelected(countries[position]);
        });
        setContentView(list);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable plus outside-touchable lets a tap outside or the back key close the popup
        // without a selection; the listener is then not called.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void show(View anchor) {
        // An anchor not yet laid out reports width 0; falling back to WRAP_CONTENT avoids a
        // zero-width popup.
        setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        showAsDropDown(anchor);
    }

    public interface CountrySelectListener {
        void onCountrySelected(Country country);
    }
}
