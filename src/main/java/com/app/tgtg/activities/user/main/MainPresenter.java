/*
 * Turns main-screen events into view updates, stored settings and navigation. start binds user
 * details, menu visibility, listeners and the saved search. Changes to search text or filter are
 * saved through the model and then make the navigator reset the current fragment, and each
 * fragment swap updates the location header. Drawer and bottom-bar selections share one handler,
 * which either shows a tab fragment or opens another screen and then closes the drawer.
 */
package com.app.tgtg.activities.user.main;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.main.fragments.FragmentFavorites;
import com.app.tgtg.activities.user.main.fragments.FragmentMap;
import com.app.tgtg.activities.user.main.fragments.FragmentPagedList;
import com.app.tgtg.activities.user.main.fragments.FragmentPurchases;
import com.app.tgtg.activities.user.main.fragments.FragmentRestaurants;
import com.app.tgtg.listeners.DelayedTextWatcher;
import com.app.tgtg.model.StoreFilter;
import com.app.tgtg.model.UserData;
import com.app.tgtg.util.LibFile;

import java.util.Locale;

public class MainPresenter implements MainContract.Presenter {

    private MainContract.View view;
    private MainContract.Model model;
    private MainContract.Navigator navigator;

    MainPresenter(MainContract.View view, MainContract.Model model, MainContract.Navigator navigator) {
        this.view = view;
        this.model = model;
        this.navigator = navigator;
    }

    @Override
    public void start() {
        updateNavDrawerUser();

        // An empty blog URL hides the blog item. Home stays visible for suppliers or when a blog
        // exists, and my-store is shown only for suppliers.
        view.setBlogVisibility(!model.getUserData().getBlogUrl().equals(""));
        view.setHomeVisibility(model.getUserData().isSupplier() || !model.getUserData().getBlogUrl().equals(""));
        view.setMyStoreVisibility(model.getUserData().isSupplier());
        // The debug drawer entries handled in onNavigationItemSelected stay hidden.
        view.setDebugMenuVisibility(false);

        view.setDrawerItemFont(R.font.open_sans);
        // This presenter is registered for drawer selection, bottom-bar selection and bottom-bar
        // reselection, so one onNavigationItemSelected serves both menus.
        view.setDrawerItemSelectedListener(this);
        view.setNavBarFont(R.font.open_sans);
        view.setOnNavBarItemSelectedListener(this);
        view.setOnNavBarItemReselectedListener(this);
        // Only the active state is set here; an inactive filter leaves the view's initial state.
        if (model.getStoreFilter().isActive())
            view.showFilterActive();

        // The saved text is restored before the watcher is attached, so restoring it does not
        // trigger a refresh.
        view.setSearchText(model.getSearchText());
        view.setSearchTextChangedListener(new DelayedTextWatcher() {

            @Override
            public void onDelayedTextChanged() {
                // The text is lower-cased before it is compared and saved, so a change of letter
                // case alone is no change. Example: with "pizza" stored, typing "Pizza" gives
                // "pizza" and nothing reloads.
                String searchText = view.getSearchText().toLowerCase(Locale.getDefault());
                if (!searchText.equals(model.getSearchText())) {
                    model.setSearchText(searchText);
                    navigator.refreshCurrentFragment();
                }
            }
        });
    }

    /**
     * Runs on every resume. It resets home to checked and blog to unchecked, then passes the
     * navigator's current fragment, which is null if none has been shown.
     */
    public void refreshView() {
        view.refreshLayout();

        UserData userData = model.getUserData();
        view.setHomeVisibility(userData.isSupplier() || !userData.getBlogUrl().equals(""));
        view.setBlogVisibility(!userData.getBlogUrl().equals(""));
        view.setHomeChecked(true);
        view.setBlogChecked(false);
        view.showFragment(navigator.getCurrentFragment());
    }

    /**
     * Swaps the fragment, then checks its menu item, for callers such as intent handling that do
     * not arrive through a menu selection.
     */
    public void showFragmentWithItem(Fragment fragment, int menuItemId) {
        navigator.showFragment(fragment);
        view.selectNavItem(menuItemId, true);
    }

    private void updateNavDrawerUser() {
        view.setUserNameInNavDrawer(model.getUserData().getDisplayName());
        view.setUserEmailInNavDrawer(model.getUserData().getEmail());
    }

    @Override
    public void onSearchCleared() {
        // The empty text is stored before the field is cleared. If the delayed watcher fires for
        // the emptied field it then sees no change, and the only refresh is the one below.
        model.setSearchText("");
        view.setSearchText("");
        navigator.refreshCurrentFragment();
    }

    @Override
    public void onFilterClicked() {
        view.showFilterPopUp();
    }

    @Override
    public void onDrawerClicked() {
        view.hideKeyboard();
        view.openDrawer();
    }

    @Override
    public void onSearchTextChanged(CharSequence s) {
        // Only the clear button follows each keystroke; reloading waits for the delayed watcher.
        if (s.length() == 0) {
            view.hideClearButton();
        } else {
            view.showClearButton();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the search action is consumed, which drops focus and hides the keyboard. Returning
        // false leaves other actions to their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            textView.clearFocus();
            view.hideKeyboard();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onFragmentChanged(Fragment fragment) {
        view.showFragment(fragment);

        // The location header is shown only on the restaurants tab and hidden for every other
        // fragment.
        if (fragment instanceof FragmentRestaurants) {
            updateLocationLabel();
        } else {
            view.setLocationHeader(false, 0, 0);
        }
    }

    public void updateLocationLabel() {
        String location = model.getSelectedLocation();
        // Three stored labels map to fixed string and icon resources, and only "Your location"
        // uses the near-me icon. Any other stored value is shown as text exactly as stored.
        switch (location) {
            case "Selected location":
                view.setLocationHeader(true, R.string.txt_location_picker_selected_location, R.drawable.ic_place);
                break;
            case "No selected location":
                view.setLocationHeader(true, R.string.txt_location_picker_no_selected_location, R.drawable.ic_place);
                break;
            case "Your location":
                view.setLocationHeader(true, R.string.txt_location_picker_your_location, R.drawable.ic_near_me);
                break;
            default:
                view.setLocationHeaderText(true, location);
                break;
        }

    }

    /**
     * Stores arrived, so the header shows the stored location label again.
     */
    public void onStoresLoaded() {
        updateLocationLabel();
    }

    @Override
    public void onLocationClicked() {
        navigator.openLocationPicker();
    }

    @Override
    public void onFilterApplied(StoreFilter filter) {
        // A null filter, or one equal to the stored filter, is ignored, so reapplying the same
        // settings neither changes the icon nor reloads.
        if (filter != null && !model.getStoreFilter().equals(filter)) {
            // The filter is saved, and its active state picks the icon; the list reloads in both
            // cases.
            if (model.saveStoreFilter(filter)) {
                view.showFilterActive();
            } else {
                view.showFilterInactive();
            }
            navigator.refreshCurrentFragment();

        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        UserData userData = model.getUserData();
        LibFile libFile = model.getLibFile();
        // Tab items swap the fragment, and drawer items open other screens or change stored flags.
        // Any unmatched id, including the restaurants item, shows restaurants.
        switch (item.getItemId()) {
            case R.id.item_favourites:
                navigator.showFragment(FragmentFavorites.newInstance());
                break;
            case R.id.item_map: {
                Log.d("MainActivity", "onNav -> Map");
                navigator.showFragment(FragmentMap.newInstance());
                break;
            }
            case R.id.item_blog: {
                navigator.openBlog(userData.getBlogUrl());
                break;
            }
            case R.id.item_my_store: {
                navigator.openStore(userData.getStoreAdminUrl());
                break;
            }
            case R.id.item_settings: {
                navigator.openSettings();
                break;
            }
            case R.id.item_sign_out: {
                // Sign-out only calls the model; the drawer is still closed afterwards.
                model.signOut();
                break;
            }
            case R.id.item_my_receipts: {
                navigator.showFragment(FragmentPurchases.newInstance());
                break;
            }
            // The entries from here down to clearLastSeenMessage open the post-purchase flow with
            // fixed arguments, or reset stored prompt flags and values for the current user.
            case R.id.openPostPurchaseFlow: {
                navigator.openPostPurchase("bad_Id", 1, false, "1248343", null);
                break;
            }
            case R.id.openPostPurchaseFlowWithCard: {
                navigator.openPostPurchase("bad_Id", 2, true, "1248343", null);
                break;
            }
            case R.id.showFarAwayCard: {
                libFile.setShowFarAwayCard(userData.getUserId(), true);
                break;
            }
            case R.id.clearShowPhonePrompt: {
                libFile.setShowPhonePrompt(userData.getUserId(), true);
                break;
            }
            case R.id.showLocationPrompt: {
                libFile.setShowLocationPrompt(userData.getUserId(), true);
                break;
            }
            case R.id.clearUserCountry: {
                userData.setCountry("");
                break;
            }
            case R.id.clearLastSeenMessage: {
                libFile.setLastSeenServerMessageUrl("");
                break;
            }
            default:
                navigator.showFragment(FragmentRestaurants.newInstance());
                break;
        }
        // The drawer is closed after every item, bottom-bar items included, and returning true
        // marks the item as selected.
        view.closeDrawer();
        return true;
    }

    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {
        // Reselecting a tab scrolls a paged list back to the top and relays out the view; other
        // fragments ignore it.
        if (navigator.getCurrentFragment() instanceof FragmentPagedList) {
            ((FragmentPagedList) navigator.getCurrentFragment()).scrollToTop();
            view.refreshLayout();
        }
    }
}
