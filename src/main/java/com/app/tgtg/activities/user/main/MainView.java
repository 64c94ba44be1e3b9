/*
 * A ConstraintLayout that inflates the main screen and acts as the passive view of a presenter.
 * Clicks, text changes and editor actions from the drawer button, search box, clear and filter
 * buttons and location bar are forwarded to the presenter. The presenter in turn calls back to
 * switch the toolbar between a search mode and a title mode per fragment, to toggle drawer and
 * bottom navigation items, to set fonts, and to show the filter popup or snackbars. The context
 * must be a MainActivity, which also supplies inset registration, snackbar margins and the current
 * fragment. setPresenter must be called before any user input, because every handler dereferences
 * the presenter.
 */
package com.app.tgtg.activities.user.main;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.ScrollBehavior;
import com.app.tgtg.activities.user.main.fragments.FragmentFavorites;
import com.app.tgtg.activities.user.main.fragments.FragmentMap;
import com.app.tgtg.activities.user.main.fragments.FragmentPurchases;
import com.app.tgtg.activities.user.main.fragments.FragmentRestaurants;
import com.app.tgtg.customview.AlertBanner;
import com.app.tgtg.customview.EditTextAutoUnfocus;
import com.app.tgtg.customview.FilterPopUpWindow;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.TextChangedWatcher;
import com.app.tgtg.util.Util;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

/**
 * The type Main view.
 */
public class MainView extends ConstraintLayout implements MainContract.View {

    /**
     * The Activity.
     */
    private MainActivity activity;
    /**
     * The Presenter.
     */
    private MainContract.Presenter presenter;
    /**
     * These fields are assigned directly by MainView_ViewBinding during ButterKnife.bind, so they
     * must stay non-private and are null until initViews has run.
     */
    @BindView(R.id.toolbar)
        LinearLayout toolbar;
    @BindView(R.id.toolbarBackground)
        LinearLayout toolbarBackground;
    @BindView(R.id.btnDrawer)
        ImageButton btnDrawer;
    @BindView(R.id.tvTitle)
        TextView tvTitle;
    @BindView(R.id.btnClearSearch)
        ImageButton btnClearSearch;
    @BindView(R.id.btnFilters)
        ImageButton btnFilters;
    @BindView(R.id.etSearch)
        EditTextAutoUnfocus etSearch;
    @BindView(R.id.alertBanner)
        AlertBanner alertBanner;
    @BindView(R.id.bottom_navigation)
        BottomNavigationView mBottomNavigationView;
    @BindView(R.id.drawer_layout)
        DrawerLayout mDrawerLayout;
    @BindView(R.id.navigation_view)
        NavigationView mNavigationView;
    @BindView(R.id.locationBar)
        LinearLayout locationBar;
    @BindView(R.id.tvLocationTitle)
        TextView tvLocationTitle;
    @BindView(R.id.locationIcon)
        ImageView locationIcon;
    /**
     * The Scroll behavior.
     */
    private ScrollBehavior scrollBehavior;
    /**
     * The Search watcher attached.
     */
    private boolean searchWatcherAttached = false;

    /**
     * The cast throws ClassCastException if the view is created with any context other than a
     * MainActivity. Views are inflated and bound here, so all bound fields are ready before
     * setPresenter is called.
     */
    public MainView(Context context) {
        super(context);
        activity = (MainActivity) context;
        initViews();
    }

    public void initViews() {
        // Inflation must come before bind, because binding looks up every id inside the hierarchy
        // just attached to this layout.
        inflate(activity, R.layout.activity_main, this);
        ButterKnife.bind(this);

        // Each handler is wrapped in a FilteredOnClickListener rather than being attached
        // directly.
        btnDrawer.setOnClickListener(new FilteredOnClickListener(this::onDrawerClick));
        btnClearSearch.setOnClickListener(new FilteredOnClickListener(this::onClearSearchClick));
        btnFilters.setOnClickListener(new FilteredOnClickListener(this::onFiltersClick));
        // This watcher is always attached. setSearchTextChangedListener can add one more watcher
        // to the same field.
        etSearch.addTextChangedListener(new TextChangedWatcher(this::onSearchTextChanged));
        etSearch.setOnEditorActionListener(this::onEditorAction);

        // The cast assumes the toolbar's parent sits directly inside a CoordinatorLayout;
        // otherwise its layout params are of another type and this throws ClassCastException.
        scrollBehavior = new ScrollBehavior(toolbar, alertBanner);
        ((CoordinatorLayout.LayoutParams) ((ConstraintLayout) toolbar.getParent()).getLayoutParams()).setBehavior(scrollBehavior);

        // The activity gets two groups: the toolbar and drawer header, and the bottom navigation.
        // getHeaderView(0) assumes the navigation view has at least one header.
        activity.registerInsetViews(
                new View[] { toolbar, mNavigationView.getHeaderView(0).findViewById(R.id.drawer_header) },
                new View[] { mBottomNavigationView });
    }

    /**
     * On drawer click.
     *
     * @param view the view
     */
    @SuppressWarnings("unused")
    private void onDrawerClick(View view) {
        // Like the other private handlers below, this ignores the view and forwards to the
        // presenter; input arriving before setPresenter throws NullPointerException.
        presenter.onDrawerClicked();
    }

    /**
     * On clear search click.
     *
     * @param view the view
     */
    @SuppressWarnings("unused")
    private void onClearSearchClick(View view) {
        presenter.onSearchCleared();
    }

    /**
     * On filters click.
     *
     * @param view the view
     */
    @SuppressWarnings("unused")
    private void onFiltersClick(View view) {
        presenter.onFilterClicked();
    }

    /**
     * On search text changed.
     *
     * @param editable the editable
     */
    @SuppressWarnings("unused")
    private void onSearchTextChanged(Editable editable) {
        presenter.onSearchTextChanged(editable);
    }

    /**
     * On editor action boolean.
     *
     * @param textView the text view
     * @param actionId the action id
     * @param event    the event
     * @return the boolean
     */
    @SuppressWarnings("unused")
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The presenter's return value is passed back to the EditText to say whether the editor
        // action was consumed.
        return presenter.onEditorAction(textView, actionId, event);
    }

    @Override
    public void openDrawer() {
        // openDrawer, closeDrawer and isDrawerOpen all use the START edge, so they must stay on
        // the same gravity to agree.
        mDrawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Is drawer open boolean.
     *
     * @return the boolean
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(Gravity.START);
    }

    /**
     * Select bottom nav item.
     *
     * @param item the item
     */
    public void selectBottomNavItem(int item) {
        // setSelectedItemId selects the item as a tap would, so the listener set through
        // setOnNavBarItemSelectedListener is notified.
        mBottomNavigationView.setSelectedItemId(item);
    }

    @Override
    public void showFilterPopUp() {
        // The stored store filter is looked up by the current user's id, so user data must already
        // be loaded.
        UserData userData = UserDataManager.getInstance().getUserData();
        LibFile libFile = LibFile.getInstance(getContext());

        FilterPopUpWindow popUp = new FilterPopUpWindow(getContext(),
                presenter, libFile.getStoreFilter(userData.getUserId()));
        // The popup must be showing before its window container and layout params exist.
        popUp.show(this);
        View container;
        // The popup's window root is taken two parents above the content view on API 23 and later,
        // and one parent above it before that.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            container = (View) popUp.getContentView().getParent().getParent();
        } else {
            container = (View) popUp.getContentView().getParent();
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
        // The dim flag is OR-ed in so the window's existing flags are kept; a dimAmount of 0.8
        // darkens what lies behind the popup by 80 percent, and updateViewLayout applies it to the
        // window already shown.
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.8f;
        wm.updateViewLayout(container, params);
        Util.hideKeyboard(activity);
    }

    @Override
    public void hideClearButton() {
        // The clear and filter buttons are kept mutually exclusive: exactly one of them is visible
        // in search mode.
        btnClearSearch.setVisibility(GONE);
        btnFilters.setVisibility(VISIBLE);
    }

    @Override
    public void showClearButton() {
        btnClearSearch.setVisibility(VISIBLE);
        btnFilters.setVisibility(GONE);
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Map and restaurant list use search mode. For example, with "pizza" already in the box
        // the clear button shows and filters hide; with an empty box the reverse happens.
        // Fragments outside these four types leave the toolbar unchanged.
        if (fragment instanceof FragmentMap || fragment instanceof FragmentRestaurants) {
            btnDrawer.setColorFilter(getResources().getColor(android.R.color.black));
            tvTitle.setVisibility(GONE);
            etSearch.setVisibility(VISIBLE);
            if (etSearch.getText().toString().isEmpty()) {
                btnClearSearch.setVisibility(GONE);
                btnFilters.setVisibility(VISIBLE);
            } else {
                btnClearSearch.setVisibility(VISIBLE);
                btnFilters.setVisibility(GONE);
            }
            etSearch.clearFocus();
            toolbarBackground.setBackgroundResource(R.drawable.search_bg);
        }
        // Favorites and purchases use title mode: a fixed title, white drawer icon, no search
        // controls and a transparent toolbar background.
        if (fragment instanceof FragmentFavorites || fragment instanceof FragmentPurchases) {
            if (fragment instanceof FragmentPurchases) {
                tvTitle.setText(R.string.txt_my_purchases);
            }
            if (fragment instanceof FragmentFavorites) {
                tvTitle.setText(R.string.txt_favorites);
            }
            btnDrawer.setColorFilter(getResources().getColor(android.R.color.white));
            tvTitle.setVisibility(VISIBLE);
            etSearch.setVisibility(GONE);
            btnClearSearch.setVisibility(GONE);
            btnFilters.setVisibility(GONE);
            toolbarBackground.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public String getSearchText() {
        return etSearch.getText().toString();
    }

    @Override
    public void setSearchText(String query) {
        etSearch.setText(query);
    }

    @Override
    public void showFilterInactive() {
        // Removing the tint marks the filter as inactive, in contrast with the green tint set by
        // showFilterActive.
        btnFilters.clearColorFilter();
    }

    @Override
    public void showFilterActive() {
        btnFilters.setColorFilter(getResources().getColor(R.color.primary_green));
    }

    /**
     * The name goes into the first drawer header, the same header whose drawer_header view is
     * registered for insets in initViews.
     */
    @Override
    public void setUserNameInNavDrawer(String name) {
        ((TextView) mNavigationView.getHeaderView(0).findViewById(R.id.user_identifier))
                .setText(name);
    }

    @Override
    public void setUserEmailInNavDrawer(String email) {
        TextView tvEmail = mNavigationView.getHeaderView(0).findViewById(R.id.user_email);
        // An empty email hides the line instead of leaving a blank row. A null email throws
        // NullPointerException here.
        if (email.isEmpty()) {
            tvEmail.setVisibility(GONE);
        } else {
            tvEmail.setVisibility(VISIBLE);
            tvEmail.setText(email);
        }
    }

    @Override
    public void setBlogVisibility(boolean visibility) {
        // findItem returns null for an id missing from the menu, so this method and its neighbours
        // assume each item exists in the drawer menu.
        mNavigationView.getMenu().findItem(R.id.item_blog).setVisible(visibility);
    }

    @Override
    public void setBlogChecked(boolean checked) {
        mNavigationView.getMenu().findItem(R.id.item_blog).setChecked(checked);
    }

    @Override
    public void setHomeVisibility(boolean visibility) {
        mNavigationView.getMenu().findItem(R.id.item_home).setVisible(visibility);
    }

    @Override
    public void setHomeChecked(boolean checked) {
        mNavigationView.getMenu().findItem(R.id.item_home).setChecked(checked);
    }

    @Override
    public void selectNavItem(int item, boolean selected) {
        // Unlike selectBottomNavItem, this only changes the check state on the menu item and does
        // not go through setSelectedItemId.
        mBottomNavigationView.getMenu().findItem(item).setChecked(selected);
    }

    @Override
    public void setMyStoreVisibility(boolean visibility) {
        mNavigationView.getMenu().findItem(R.id.item_my_store).setVisible(visibility);
    }

    @Override
    public void setDebugMenuVisibility(boolean visibility) {
        // A single call shows or hides every item in the debug group together.
        mNavigationView.getMenu().setGroupVisible(R.id.group_debug, visibility);
    }

    @Override
    public void setDrawerItemFont(int id) {
        // The id is a font resource. The same typeface is applied to the five drawer entries
        // listed below.
        Typeface tf = ResourcesCompat.getFont(getContext(), id);

        int[] navigationMenuNavIds = new int[]{R.id.item_home, R.id.item_my_store, R.id.item_settings,
                R.id.item_blog, R.id.item_sign_out};
        for (int resId : navigationMenuNavIds) {
            MenuItem item = mNavigationView.getMenu().findItem(resId);
            Util.setMenuItemFont(item, tf);
        }
    }

    @Override
    public void setNavBarFont(int id) {
        Typeface tf = ResourcesCompat.getFont(getContext(), id);

        // Only these four bottom navigation entries receive the font.
        int[] navBarIds = new int[]{R.id.item_restaurants, R.id.item_map, R.id.item_favourites,
                R.id.item_my_receipts};
        for (int resId : navBarIds) {
            MenuItem item = mBottomNavigationView.getMenu().findItem(resId);
            Util.setMenuItemFont(item, tf);
        }
    }

    @Override
    public void setDrawerItemSelectedListener(NavigationView.OnNavigationItemSelectedListener listener) {
        mNavigationView.setNavigationItemSelectedListener(listener);
    }

    @Override
    public void setOnNavBarItemSelectedListener(BottomNavigationView.OnNavigationItemSelectedListener listener) {
        mBottomNavigationView.setOnNavigationItemSelectedListener(listener);
    }

    @Override
    public void setOnNavBarItemReselectedListener(BottomNavigationView.OnNavigationItemReselectedListener listener) {
        mBottomNavigationView.setOnNavigationItemReselectedListener(listener);
    }

    @Override
    public void setSearchTextChangedListener(TextWatcher listener) {
        // Only the first listener passed in is ever added; later calls are ignored even with a
        // different watcher, so repeated setup cannot stack duplicate watchers.
        if (!searchWatcherAttached) {
            searchWatcherAttached = true;
            etSearch.addTextChangedListener(listener);
        }
    }

    @Override
    public void refreshLayout() {
        // The work is delegated to the ScrollBehavior attached to the toolbar's container in
        // initViews.
        scrollBehavior.show();
    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        // This must be set before any click or text event reaches the handlers.
        this.presenter = presenter;
    }

    @Override
    public void hideKeyboard() {
        // getContext() is the same MainActivity that was cast in the constructor.
        Util.hideKeyboard((MainActivity) getContext());
    }

    /**
     * Show snackbar.
     *
     * @param messageId the message id
     */
    public void showSnackbar(int messageId) {
        // take(1) means the snackbar is shown once, with the first margins value delivered.
        // Registering the subscription with the activity ties its disposal to the activity's
        // disposables.
        activity.addDisposable(activity.getMarginsObservable().take(1L)
                .subscribe(margins -> showSnackbarAt(messageId, margins)));
    }

    /**
     * Show snackbar at.
     *
     * @param messageId the message id
     * @param margins   the margins
     * @throws Exception the exception
     */
    private void showSnackbarAt(int messageId, ActivityBase.Margins margins) throws Exception {
        // The bottom margin stacks the measured navigation height on top of the activity's bottom
        // margin; for example, 147 px plus 63 px places the snackbar 210 px up.
        new SnackbarBuilder(this)
                .setText(messageId)
                .setBottomMargin(mBottomNavigationView.getHeight() + margins.bottom)
                .show();
    }

    /**
     * Gets toolbar height.
     *
     * @return the toolbar height
     */
    public int getToolbarHeight() {
        // The base height is 64 dp. The restaurant list adds 36 dp, giving 100 dp, and the total
        // is converted to pixels.
        int extraTopMargin = 64;
        if (activity.getMainNavigator().getCurrentFragment() instanceof FragmentRestaurants) {
        /*
        Restaurants gets 36dp of extra toolbar height
         */
            extraTopMargin += 36;
        }

        return Util.dpToPx(extraTopMargin);
    }

    @Override
    public void setLocationHeader(boolean visibility, @StringRes int titleRes, @DrawableRes int iconRes) {
        // When visible, the bar is made clickable and given a handler; when hidden, both are
        // removed so it cannot react to touches.
        if (visibility) {
            locationBar.setVisibility(VISIBLE);
            locationBar.setClickable(true);
            // Each call installs a new listener, replacing the previous one.
            locationBar.setOnClickListener(new FilteredOnClickListener(this::onLocationBarClick));
            tvLocationTitle.setText(getContext().getString(titleRes));
            locationIcon.setImageDrawable(AppCompatResources.getDrawable(getContext(), iconRes));
        } else {
            locationBar.setVisibility(GONE);
            locationBar.setClickable(false);
            locationBar.setOnClickListener(null);
        }
    }

    /**
     * On location bar click.
     *
     * @param view the view
     */
    @SuppressWarnings("unused")
    private void onLocationBarClick(View view) {
        presenter.onLocationClicked();
    }

    @Override
    public void setLocationHeaderText(boolean visibility, String text) {
        if (visibility) {
            locationBar.setVisibility(VISIBLE);
            locationBar.setClickable(true);
            // Same as setLocationHeader, but with literal text and a fixed place icon. Both
            // handlers end in presenter.onLocationClicked.
            locationBar.setOnClickListener(new FilteredOnClickListener(this::onLocationTextClick));
            tvLocationTitle.setText(text);
            locationIcon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_place));
        } else {
            locationBar.setVisibility(GONE);
            locationBar.setClickable(false);
            locationBar.setOnClickListener(null);
        }
    }

    /**
     * On location text click.
     *
     * @param view the view
     */
    @SuppressWarnings("unused")
    private void onLocationTextClick(View view) {
        presenter.onLocationClicked();
    }

    /**
     * Gets bottom nav view height.
     *
     * @return the bottom nav view height
     */
    public int getBottomNavViewHeight() {
        // A fixed 54 dp is returned rather than the measured view height that showSnackbarAt uses.
        return Util.dpToPx(54);
    }
}
