/*
 * Times are kept in minutes of the day inside the popup and split into hour and minute only at the
 * edges. The constructor joins the incoming filter's parts, and onConfirm splits the seek bar
 * values back apart. ButterKnife must bind the views before showFilter fills them, so the
 * constructor's order matters. The category field tracks the one checked toggle and is the value
 * that gets confirmed; searchText is carried through untouched.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.model.StoreFilter;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import java.util.Locale;

/**
 * Store filter popup: show sold-out stores, a pickup time window (minutes of the day, 0 to 24:00)
 * and one of the four store categories (1-4, 0 = all). Confirm hands the new filter, with the
 * current search text kept, to the listener.
 */
public class FilterPopUpWindow extends PopupWindow {
    /**
     * 1440, the upper end of the seek bar; formatTime shows it as 24:00.
     */
    private static final int DAY_MINUTES = 24 * 60;

    @BindView(R.id.switchShowSoldOut)
    Switch switchShowSoldOut;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.timeSetter)
    CrystalRangeSeekbar timeSetter;
    @BindView(R.id.toggleRestaurant)
    ToggleButton toggleRestaurant;
    @BindView(R.id.toggleBakeries)
    ToggleButton toggleBakeries;
    @BindView(R.id.toggleGreenies)
    ToggleButton toggleGreenies;
    @BindView(R.id.toggleSpecialties)
    ToggleButton toggleSpecialties;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    private final FilterPopUpListener listener;
    private final String searchText;
    /**
     * Index of the checked toggle in toggles() plus one.
     */
    private int category;

    public FilterPopUpWindow(Context context, FilterPopUpListener listener, StoreFilter filter) {
        // The final true makes the popup focusable, so it takes touches and the back key.
        super(LayoutInflater.from(context).inflate(R.layout.filter_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.listener = listener;
        this.searchText = filter.searchText;
        // A background is needed: MainView reaches the popup's window two parents above the content.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        ButterKnife.bind(this, getContentView());
        // Keeps the labels in step while the thumbs move; showFilter also sets them directly.
        timeSetter.setOnRangeSeekbarChangeListener((min, max) -> showTimes(min.intValue(), max.intValue()));
        // For example, a filter from 17:30 to 20:00 enters as 1050 and 1200 minutes.
        showFilter(filter.showOnlyAvailable, filter.startHour * 60 + filter.startMinute,
                filter.endHour * 60 + filter.endMinute, filter.category);
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.TOP, 0, 0);
    }

    private void showFilter(boolean onlyAvailable, int startMinutes, int endMinutes, int category) {
        // The switch means show sold-out, the inverse of showOnlyAvailable.
        switchShowSoldOut.setChecked(!onlyAvailable);
        timeSetter.setMinValue(0);
        timeSetter.setMaxValue(DAY_MINUTES);
        // Steps and a gap of 15 snap both thumbs to quarter hours and keep them at least 15
        // minutes apart.
        timeSetter.setSteps(15);
        timeSetter.setGap(15);
        timeSetter.setMinStartValue(startMinutes);
        timeSetter.setMaxStartValue(endMinutes);
        // apply is needed for the new range and start values to take effect.
        timeSetter.apply();
        showTimes(startMinutes, endMinutes);
        ToggleButton[] toggles = toggles();
        for (int i = 0; i < toggles.length; i++) {
            // At most one toggle is checked, the one whose position matches category; category 0
            // leaves all of them unchecked.
            toggles[i].setChecked(i + 1 == category);
        }
        // Set explicitly because onConfirm reads this field, not the toggle states.
        this.category = category;
    }

    private void showTimes(int startMinutes, int endMinutes) {
        tvStartTime.setText(formatTime(startMinutes));
        tvEndTime.setText(formatTime(endMinutes));
    }

    private static String formatTime(int minutes) {
        // For example, 1050 gives 17:30 and 1440 gives 24:00.
        return String.format(Locale.getDefault(), "%02d:%02d", minutes / 60, minutes % 60);
    }

    private ToggleButton[] toggles() {
        return new ToggleButton[]{toggleRestaurant, toggleBakeries, toggleGreenies, toggleSpecialties};
    }

    /**
     * The categories exclude each other: checking one unchecks the others, unchecking the chosen
     * one leaves all categories (0).
     */
    void onCategoryChanged(CompoundButton button, boolean isChecked) {
        ToggleButton[] toggles = toggles();
        for (int i = 0; i < toggles.length; i++) {
            // For example, with bakeries (2) chosen, checking greenies sets category to 3 and
            // unchecks bakeries; a callback for that uncheck finds category 3, not 2, and leaves
            // it.
            if (toggles[i] == button) {
                if (isChecked) {
                    category = i + 1;
                } else if (category == i + 1) {
                    // Clears only when the unchecked toggle is the chosen one, so unchecks made by
                    // the loop cannot reset a new choice.
                    category = 0;
                }
            } else if (isChecked) {
                toggles[i].setChecked(false);
            }
        }
    }

    void onConfirm() {
        // For example, thumbs at 1050 and 1200 confirm as 17:30 to 20:00; 1440 gives end hour 24,
        // minute 0.
        int start = timeSetter.getSelectedMinValue().intValue();
        int end = timeSetter.getSelectedMaxValue().intValue();
        listener.onFilterApplied(new StoreFilter(!switchShowSoldOut.isChecked(), start / 60, start % 60,
                end / 60, end % 60, category, searchText));
        dismiss();
    }

    void onReset() {
        // Resets only the views and the category; nothing reaches the listener until confirm, and
        // the search text is kept.
        showFilter(false, 0, DAY_MINUTES, 0);
    }

    void onClose(View view) {
        dismiss();
    }

    public interface FilterPopUpListener {
        void onFilterApplied(StoreFilter filter);
    }
}
