/*
 * Drives the store list's filter and search through the UI and checks the names the list then
 * shows. One test opens the filter pop-up from the toolbar, flips the sold-out switch, drags the
 * start-time thumb and confirms. It then starts a second main screen to prove the settings were
 * kept, and adds a bakery filter on top of them. The other test types into the search box. shown()
 * waits for an exact list of names, filter() returns the newest pop-up's content view, and
 * dragStart() feeds the range bar a real down, move and up sequence.
 */
package com.app.tgtg.activities.user.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.main.MainScreenTestBase;
import com.app.tgtg.util.HomeScreenNavigationBuilder.Destination;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The filter pop-up and the search text change the stores the server lists. */
public class FilterTest extends MainScreenTestBase {

    /**
     * Returns the names actually shown even when the wait timed out, so the caller's assertEquals
     * reports the mismatch instead of failing silently.
     */
    private static List<String> shown(MainActivity main, List<String> expected) throws Exception {
        waitFor(() -> names(main).equals(expected));
        return names(main);
    }

    /** Opens the filter pop-up from the toolbar. */
    private View filter(MainActivity main) {
        later();
        main.findViewById(R.id.btnFilters).performClick();
        // Running the main looper after the click lets the pop-up be shown, so
        // getLatestPopupWindow returns this pop-up rather than an older one.
        idle();
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Drags the range bar's thumb nearest to the start of the bar to the given share of its width. */
    private static void dragStart(View bar, float share) {
        // The drag starts at x 0, where the start thumb lies, and ends at share × width. For
        // example, on a 480-pixel bar with share 20/24 it moves to 200 and lifts at 400, about
        // 20:00 on a 24-hour bar.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        // The midway move makes the bar see a drag rather than a jump straight from down to up.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, bar.getWidth() * share / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, bar.getWidth() * share, y, 0));
    }

    @Test
    public void filterChangesTheListAndIsKeptForTheNextStart() throws Exception {
        MainActivity main = openInCopenhagen(Destination.LIST);
        // A count of four shows both pages arrived before the filter is changed, so the later
        // shorter list is the filter's doing.
        assertEquals(4, shown(main, Arrays.asList("Vesterbro Greens", "Deli Corner", "Harbour Sushi", "Norrebro Bakery")).size());
        View popUp = filter(main);
        popUp.findViewById(R.id.switchShowSoldOut).performClick();
        dragStart(popUp.findViewById(R.id.timeSetter), 20 / 24f);
        String start = ((TextView) popUp.findViewById(R.id.tvStartTime)).getText().toString();
        // Only the hour is checked, because the minutes depend on how the thumb rounds at that
        // pixel.
        assertTrue(start, start.startsWith("20:"));
        popUp.findViewById(R.id.btnConfirm).performClick();
        // With the sold-out switch flipped and the later start time, two of the four stores
        // remain.
        List<String> available = Arrays.asList("Harbour Sushi", "Norrebro Bakery");
        assertEquals(available, shown(main, available));

        // A fresh main screen gets the same two stores and the same start text without touching
        // the pop-up, so both settings were stored and reloaded.
        MainActivity next = openInCopenhagen(Destination.LIST);
        assertEquals(available, shown(next, available));
        popUp = filter(next);
        assertEquals(start, ((TextView) popUp.findViewById(R.id.tvStartTime)).getText().toString());
        // The bakery toggle adds to the kept filter rather than replacing it, leaving one store.
        popUp.findViewById(R.id.toggleBakeries).performClick();
        popUp.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Collections.singletonList("Norrebro Bakery"), shown(next, Collections.singletonList("Norrebro Bakery")));
    }

    @Test
    public void searchTextChangesTheList() throws Exception {
        MainActivity main = openInCopenhagen(Destination.LIST);
        shown(main, Arrays.asList("Vesterbro Greens", "Deli Corner", "Harbour Sushi", "Norrebro Bakery"));
        EditText search = main.findViewById(R.id.etSearch);
        search.setText("Sushi");
        later();
        assertEquals(Collections.singletonList("Harbour Sushi"), shown(main, Collections.singletonList("Harbour Sushi")));
        search.setText("pizza");
        later();
        // A search that matches nothing shows the no-match message through shownError, not just an
        // empty list.
        assertTrue(waitFor(() -> shownError(main) != null));
        assertEquals("No stores match your filters", shownError(main));
    }
}
