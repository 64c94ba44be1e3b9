/*
 * Opens other screens through Navigation and swaps the main content fragment. Every fragment it
 * shows goes under one fixed tag, so getCurrentFragment can find it later. A swap picks a slide
 * direction from the tab order, commits, then tells the presenter, so setPresenter must be called
 * before any swap.
 */
package com.app.tgtg.activities.user.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.user.main.fragments.FragmentBase;
import com.app.tgtg.activities.user.main.fragments.FragmentFavorites;
import com.app.tgtg.activities.user.main.fragments.FragmentMap;
import com.app.tgtg.activities.user.main.fragments.FragmentPurchases;
import com.app.tgtg.activities.user.main.fragments.FragmentRestaurants;
import com.app.tgtg.model.payment.PaymentProvider;

import java.util.Arrays;
import java.util.List;

public class MainNavigator implements MainContract.Navigator {

    private FragmentActivity activity;
    private MainContract.Presenter presenter;

    /**
     * The single tag under which the hosted fragment lives; replace puts each new fragment under
     * it.
     */
    public static String CURRENT_FRAGMENT_TAG = "currentFragmentTag";

    public MainNavigator(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void openSettings() {
        Navigation.openSettings(activity);
    }

    @Override
    public void openBlog(String blogUrl) {
        Navigation.openBlog(activity, blogUrl);
    }

    @Override
    public void openStore(String storeAdminUrl) {
        Navigation.openMyStoreUrl(activity, storeAdminUrl);
    }

    @Override
    public void openLocationPicker() {
        Navigation.openLocationPicker(activity);
    }

    @Override
    public void openPostPurchase(String orderId, int purchaseCount, boolean showSaveCardDialog, String basketId, PaymentProvider provider) {
        Navigation.navigatePostPurchase(activity, orderId, purchaseCount, showSaveCardDialog, basketId, provider);
    }

    @Override
    public void refreshCurrentFragment() {
        // The hosted fragment is cast to FragmentBase so it can be reset. With nothing shown yet
        // it is null, and nothing happens.
        FragmentBase fragment = ((FragmentBase) getCurrentFragment());
        if (fragment != null) {
            fragment.reset();
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        return activity.getSupportFragmentManager().findFragmentByTag(CURRENT_FRAGMENT_TAG);
    }

    @Override
    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

        Fragment current = getCurrentFragment();
        // The first fragment gets no slide animation.
        if (current != null) {
            List<Class<?>> tabOrder = Arrays.asList(
                    FragmentRestaurants.class,
                    FragmentMap.class,
                    FragmentFavorites.class,
                    FragmentPurchases.class
            );

            // Classes not in the list get index -1 and count as left of every tab. Example: map
            // (1) to purchases (3) slides right to left, while purchases back to restaurants (0),
            // or the same tab again, slides left to right.
            if (tabOrder.indexOf(fragment.getClass()) > tabOrder.indexOf(current.getClass())) {
                ft.setCustomAnimations(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
            } else {
                ft.setCustomAnimations(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
            }
        }
        ft.replace(R.id.content_frame, fragment, CURRENT_FRAGMENT_TAG);
        // commit is asynchronous, so getCurrentFragment can still return the old fragment right
        // after this; the presenter is therefore handed the new fragment directly.
        ft.commit();

        presenter.onFragmentChanged(fragment);
    }
}
