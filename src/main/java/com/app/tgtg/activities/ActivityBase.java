/*
 * Gives every screen three shared services. For window insets, setupInsets installs one listener
 * that re-pads the registered views and pushes each new Margins into a BehaviorSubject;
 * registerInsetViews adds views and pads them at once from the last known margins. The toolbar
 * helpers set the back arrow and lift the toolbar with elevation on scroll. Rx subscriptions added
 * here are cleared by stopPaymentFlow or disposed in onDestroy.
 */
package com.app.tgtg.activities;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.WeakHashMap;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the app's screens: window insets (the content is drawn behind the system bars and the
 * registered views are padded by them), the toolbar, and the Rx subscriptions that end with the
 * activity.
 */
public abstract class ActivityBase extends AppCompatActivity {

    /**
     * The system bars' heights in pixels: the status bar on top, the navigation bar below.
     */
    public static class Margins {
        /**
         * Pixel sizes copied from WindowInsets; both are zero until the first insets arrive.
         */
        public final int top;
        public final int bottom;

        public Margins(int top, int bottom) {
            this.top = top;
            this.bottom = bottom;
        }
    }

    /**
     * Holds every subscription added through addDisposable; clear() empties it and leaves it
     * usable, while dispose() ends it for good.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    // Starts at zero, so a subscriber always gets a value even before the first insets arrive.
    private final BehaviorSubject<Margins> margins = BehaviorSubject.createDefault(new Margins(0, 0));
    /**
     * Insertion-ordered sets, so views are padded in the order they were registered and a view
     * registered twice is stored once.
     */
    private final Set<View> topInsetViews = new LinkedHashSet<>();
    /**
     * A view may sit in both sets and then takes both insets, as the content view does through
     * onContentViewSet.
     */
    private final Set<View> bottomInsetViews = new LinkedHashSet<>();
    // Each padded view's own top and bottom padding, so insets are added once, not again per pass.
    private final WeakHashMap<View, int[]> basePaddings = new WeakHashMap<>();
    /**
     * Makes setupInsets install its listener and window flags once per activity, however many
     * times views are registered.
     */
    private boolean insetsSetUp;

    /**
     * Called once the content view is set: the content is padded by the system bars.
     */
    protected void onContentViewSet() {
        // The framework's container that holds the layout given to setContentView, so this must
        // run after setContentView.
        View content = findViewById(android.R.id.content);
        registerInsetViews(new View[]{content}, new View[]{content});
    }

    /**
     * Like onContentViewSet, but the given views take the top and bottom insets.
     */
    protected void setupViews(View[] topViews, View[] bottomViews) {
        registerInsetViews(topViews, bottomViews);
    }

    /**
     * Pads the top views by the status bar and the bottom views by the navigation bar, now and
     * whenever the insets change.
     */
    public void registerInsetViews(View[] topViews, View[] bottomViews) {
        addAll(topInsetViews, topViews);
        addAll(bottomInsetViews, bottomViews);
        // Only the first successful call installs the listener; later calls just add views.
        setupInsets();
        // The listener fires only on a change, so new views are padded here from the last known
        // margins; before any insets arrive this adds zero.
        applyPaddings(margins.getValue());
    }

    /**
     * Draws the content behind the transparent system bars and publishes their sizes as Margins.
     */
    protected void setupInsets() {
        View content = findViewById(android.R.id.content);
        // content is null before setContentView; then nothing is installed and the flag stays
        // false, so a later call can try again.
        if (!insetsSetUp && content != null) {
            insetsSetUp = true;
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // Lays the content out as if the status bar were hidden, so the top of the layout sits
            // under it and the top views need the inset padding.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
                Margins current = margins.getValue();
                int top = insets.getSystemWindowInsetTop();
                int bottom = insets.getSystemWindowInsetBottom();
                // Only a real change re-pads and emits. For example, a top of 63 reported twice
                // emits once, so subscribers are not woken by repeated dispatches.
                if (current.top != top || current.bottom != bottom) {
                    Margins changed = new Margins(top, bottom);
                    // Padding is applied before onNext, so subscribers see views already padded
                    // for the new margins.
                    applyPaddings(changed);
                    margins.onNext(changed);
                }
                // Returned unconsumed, so dispatch goes on to the content's children.
                return insets;
            });
            // Asks for a fresh dispatch, so the listener runs even if the insets were delivered
            // before it was set.
            ViewCompat.requestApplyInsets(content);
        }
    }

    /**
     * The current margins first, then every change.
     */
    public Observable<Margins> getMarginsObservable() {
        // A BehaviorSubject replays its latest value to each new subscriber; the return type
        // offers callers subscribe but not onNext.
        return margins;
    }

    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // Runs after setSupportActionBar, so the back arrow goes on this toolbar's action bar.
        showBackButton();
    }

    protected void showBackButton() {
        ActionBar actionBar = getSupportActionBar();
        // Null when neither the theme nor setSupportActionBar provides an action bar.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Lifts the toolbar (gives it elevation) while the scroll view is scrolled away from its top.
     */
    protected void attachToolbarToScrollView(Toolbar toolbar, View scrollView) {
        // 4 dp converted to pixels; for example, a density of 2.75 gives 11 px.
        float elevation = 4 * getResources().getDisplayMetrics().density;
        // canScrollVertically(-1) is true while there is content above, so the elevation is 0 only
        // at the very top.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() ->
                toolbar.setElevation(scrollView.canScrollVertically(-1) ? elevation : 0));
    }

    /**
     * The subscription is disposed when the activity is destroyed.
     */
    public void addDisposable(Disposable disposable) {
        // Once onDestroy has disposed the composite, anything added to it is disposed at once.
        disposables.add(disposable);
    }

    /**
     * Drops the requests still running for the payment flow, so their answers reach no screen.
     */
    protected void stopPaymentFlow() {
        // clear() disposes every subscription added through addDisposable, not only the payment
        // ones, and unlike dispose() it still accepts new ones afterwards.
        disposables.clear();
    }

    @Override
    protected void onDestroy() {
        // Ends every subscription before the framework tears the activity down.
        disposables.dispose();
        super.onDestroy();
    }

    private static void addAll(Set<View> set, View[] views) {
        for (View view : views) {
            // Null entries are skipped, so callers may pass views that a layout lacks.
            if (view != null) {
                set.add(view);
            }
        }
    }

    private void applyPaddings(Margins current) {
        // Merged into one set, so a view found in both lists is padded once with both insets.
        Set<View> views = new LinkedHashSet<>(topInsetViews);
        views.addAll(bottomInsetViews);
        for (View view : views) {
            int[] base = basePaddings.get(view);
            // A view's own padding is recorded on its first pass, and later passes add the insets
            // to that record. Example: a base top of 8 and an inset of 63 give 71; a change to 48
            // gives 56, not 71 + 48 = 119.
            if (base == null) {
                base = new int[]{view.getPaddingTop(), view.getPaddingBottom()};
                basePaddings.put(view, base);
            }
            // Left and right padding stay as they are; a view found only in the bottom set keeps
            // its base top, and the reverse holds for the top set.
            view.setPadding(view.getPaddingLeft(),
                    base[0] + (topInsetViews.contains(view) ? current.top : 0),
                    view.getPaddingRight(),
                    base[1] + (bottomInsetViews.contains(view) ? current.bottom : 0));
        }
    }
}
