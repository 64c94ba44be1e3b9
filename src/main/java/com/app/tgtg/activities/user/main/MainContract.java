/*
 * Declares the four roles of the main screen and what each may call on the others. The view
 * renders and accepts listeners, the presenter receives user events including the bottom-bar,
 * drawer and filter-popup callbacks, the model reads and stores per-user settings, and the
 * navigator starts other screens and swaps the hosted fragment. Because the presenter extends the
 * bottom-bar and drawer listener interfaces, one object can be registered for all of them.
 */
package com.app.tgtg.activities.user.main;

import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.tgtg.Base.BaseModel;
import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.customview.FilterPopUpWindow;
import com.app.tgtg.model.StoreFilter;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.util.LibFile;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

public interface MainContract {
    /**
     * View
     **/
    interface View extends BaseView<Presenter> {
        void selectNavItem(int navItemId, boolean selected);

        void setDrawerItemFont(int fontId);

        void setDrawerItemSelectedListener(NavigationView.OnNavigationItemSelectedListener l);

        void setNavBarFont(int fontId);

        void setUserNameInNavDrawer(String displayName);

        void setUserEmailInNavDrawer(String email);

        void setHomeVisibility(boolean visible);

        void setOnNavBarItemSelectedListener(BottomNavigationView.OnNavigationItemSelectedListener l);

        void setOnNavBarItemReselectedListener(BottomNavigationView.OnNavigationItemReselectedListener l);

        void setBlogVisibility(boolean visible);

        void setMyStoreVisibility(boolean visible);

        void setDebugMenuVisibility(boolean visible);

        void setBlogChecked(boolean checked);

        void setHomeChecked(boolean checked);

        void setSearchTextChangedListener(TextWatcher l);

        void hideClearButton();

        void showClearButton();

        void setSearchText(String searchText);

        String getSearchText();

        void showFilterInactive();

        void showFilterActive();

        void refreshLayout();

        void closeDrawer();

        /**
         * The presenter calls this after every fragment swap and on each refresh.
         */
        void showFragment(Fragment fragment);

        void openDrawer();

        void hideKeyboard();

        void showFilterPopUp();

        /**
         * The presenter passes false with zero ids to hide the header, and a string and a drawable
         * resource to show one of the fixed location labels.
         */
        void setLocationHeader(boolean visible, int resId, int iconId);

        /**
         * Used for a stored location value that matches none of the fixed labels.
         */
        void setLocationHeaderText(boolean visible, String text);
    }

    /**
     * Presenter
     **/
    interface Presenter extends BasePresenter, FilterPopUpWindow.FilterPopUpListener, BottomNavigationView.OnNavigationItemReselectedListener, BottomNavigationView.OnNavigationItemSelectedListener,
            NavigationView.OnNavigationItemSelectedListener {

        void onSearchCleared();

        /**
         * Drives only the clear button's visibility; saving the search goes through the delayed
         * watcher set in start.
         */
        void onSearchTextChanged(CharSequence s);

        void onFilterClicked();

        void onDrawerClicked();

        /**
         * Returns true only when the action was consumed.
         */
        boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent);

        /**
         * The navigator calls this right after committing a replacement, passing the new fragment.
         */
        void onFragmentChanged(Fragment fragment);

        void onLocationClicked();
    }

    /**
     * Model
     **/
    interface Model extends BaseModel {
        UserData getUserData();

        String getSearchText();

        /**
         * Returns whether the saved filter is active, which decides the filter icon state.
         */
        boolean saveStoreFilter(StoreFilter filter);

        StoreFilter getStoreFilter();

        void signOut();

        LibFile getLibFile();

        void setSearchText(String searchText);

        /**
         * The presenter compares this value against three fixed labels.
         */
        String getSelectedLocation();
    }

    interface Navigator {
        void openSettings();

        void openBlog(String blogUrl);

        void openStore(String storeAdminUrl);

        void openLocationPicker();

        void openPostPurchase(String orderId, int purchaseCount, boolean showSaveCardDialog, String basketId, PaymentProvider provider);

        /**
         * Must be called before showFragment, which calls back into the presenter.
         */
        void setPresenter(Presenter presenter);

        /**
         * Called after the search or the filter changes so the hosted list reloads.
         */
        void refreshCurrentFragment();

        /**
         * Null until a fragment has been shown.
         */
        Fragment getCurrentFragment();

        void showFragment(Fragment fragment);
    }
}
