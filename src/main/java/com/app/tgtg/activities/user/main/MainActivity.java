/*
 * Hosts the signed-in user's main screen. onCreate wires a view, model, navigator and presenter,
 * then the lifecycle, back-press, permission and activity-result callbacks are routed to whichever
 * fragment the navigator currently holds under its tag. The presenter is built last because it
 * needs the other three, and only then are the navigator and view given it, so neither may call it
 * before that wiring is done. Extras on the launching intent decide the first fragment and any
 * snackbar or tracking event. A result handled in onActivityReenter sets a flag so that the
 * following onActivityResult does not apply the same extras a second time.
 */
package com.app.tgtg.activities.user.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.user.main.fragments.FragmentBase;
import com.app.tgtg.activities.user.main.fragments.FragmentFavorites;
import com.app.tgtg.activities.user.main.fragments.FragmentMap;
import com.app.tgtg.activities.user.main.fragments.FragmentPagedList;
import com.app.tgtg.activities.user.main.fragments.FragmentPurchases;
import com.app.tgtg.activities.user.main.fragments.FragmentRestaurants;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.model.TrackingEvent;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

public class MainActivity extends ActivityBase implements FragmentBase.OnFragmentViewCreatedListener {

    private MainView view;
    private MainPresenter presenter;
    private MainModel model;
    private MainContract.Navigator navigator;

    /**
     * Set by onActivityReenter after it has passed refresh or favorite extras to the current list.
     * onActivityResult skips its data while this is set and then clears it, so one reenter
     * suppresses at most one result.
     */
    private boolean fromReenter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise Android throws, so
        // this comes before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = new MainView(this);
        model = new MainModel(this);
        navigator = new MainNavigator(this);
        presenter = new MainPresenter(view, model, navigator);
        // This closes the cycle between the objects. The navigator's showFragment calls the
        // presenter, so no fragment may be shown before this line runs.
        navigator.setPresenter(presenter);
        view.setPresenter(presenter);

        setContentView(view);

        // Runs after setContentView, so the view exists for snackbars and for the fragment the
        // presenter may show.
        handleIntent(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binds user details, listeners and the saved search text each time the activity becomes
        // visible.
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On each resume, re-applies drawer item visibility and checked states and re-shows the
        // current fragment.
        presenter.refreshView();
    }

    /**
     * These three getters return the instances created in onCreate, and null before it runs.
     */
    public MainView getMainView() {
        return view;
    }

    public MainPresenter getMainPresenter() {
        return presenter;
    }

    public MainContract.Navigator getMainNavigator() {
        return navigator;
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only from the restaurants tab with the drawer closed. With the
        // drawer open it closes the drawer, and on any other tab it selects the restaurants item
        // in the bottom bar instead.
        if (navigator.getCurrentFragment() instanceof FragmentRestaurants) {
            if (view.isDrawerOpen()) {
                view.closeDrawer();
            } else {
                super.onBackPressed();
            }
        } else {
            view.selectBottomNavItem(R.id.item_restaurants);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Debug log only; the same rationale check is repeated below for the map fragment.
        Log.d("MainActivity", "shouldShowRequestPermissionRationale? " + ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION));

        Fragment fragment = navigator.getCurrentFragment();
        // Request code 0 is treated as the location permission request. Any other code only resets
        // the restaurants list when that tab is showing.
        if (requestCode == 0) {
            // The map receives whether the first permission was granted and whether a rationale
            // should be shown. The grant is false when the result array is empty, which is what
            // Android delivers for a cancelled request.
            if (fragment instanceof FragmentMap) {
                ((FragmentMap) fragment)
                        .onLocationPermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED,
                                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION));
            } else if (fragment instanceof FragmentRestaurants) {
                // On the restaurants tab the grant result is not read. The header and the stored
                // location name switch to the device's own location, then the error view is
                // updated before the list is reset.
                FragmentRestaurants fragmentRestaurants = (FragmentRestaurants) fragment;
                view.tvLocationTitle.setText(getText(R.string.txt_location_picker_your_location));
                view.locationIcon.setImageResource(R.drawable.ic_place);
                model.saveLocationName("Your location");
                fragmentRestaurants.updateErrorView();
                fragmentRestaurants.reset();
            }
        } else {
            if (fragment instanceof FragmentRestaurants) {
                ((FragmentRestaurants) fragment).reset();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The data is skipped if onActivityReenter already handled it. The flag is cleared after
        // every result, handled or not.
        if (!fromReenter && resultCode == Activity.RESULT_OK && data != null) {
            // The intent is passed on only if it carries a favorite_changed or refresh extra and
            // the current fragment is a paged list; other fragments never see it.
            if (data.hasExtra("favorite_changed") || data.hasExtra("refresh")) {
                Fragment fragment = navigator.getCurrentFragment();
                if (fragment instanceof FragmentPagedList) {
                    ((FragmentPagedList) fragment).handleIntent(data);
                }
            }
        }
        fromReenter = false;
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        // Called when a launched activity returns through an activity transition. Handling the
        // data here and setting the flag makes the next onActivityResult skip the same data.
        super.onActivityReenter(resultCode, data);

        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.hasExtra("favorite_changed") || data.hasExtra("refresh")) {
                fromReenter = true;
                Fragment fragment = navigator.getCurrentFragment();
                if (fragment instanceof FragmentPagedList) {
                    ((FragmentPagedList) fragment).handleIntent(data);
                }
            }
        }
    }

    /**
     * Reads three optional extras independently: an onboarding path for tracking, an action for a
     * snackbar, and a destination that picks the tab. A missing extra skips its step, and no
     * fragment is shown here unless DESTINATION is present.
     */
    public void handleIntent(Intent intent) {
        if (intent.hasExtra("ONBOARDING_PATH")) {
            // Example: path 3 tracks the email-login onboarding event. The default of 0, and any
            // value outside 1 to 4, matches no case, so nothing is tracked.
            int onboardingpath = intent.getIntExtra("ONBOARDING_PATH", 0);
            switch (onboardingpath) {
                case 1:
                    EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_SIGNUP_EMAIL_ONBAORDING_COMPLETE);
                    break;
                case 2:
                    EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_SIGNUP_FACEBOOK_ONBAORDING_COMPLETE);
                    break;
                case 3:
                    EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_LOGIN_EMAIL_ONBAORDING_COMPLETE);
                    break;
                case 4:
                    EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_LOGIN_FACEBOOK_ONBAORDING_COMPLETE);
                    break;
            }
        }

        if (intent.hasExtra("ACTION")) {
            HomeScreenNavigationBuilder.Actions action = (HomeScreenNavigationBuilder
                    .Actions) intent.getSerializableExtra("ACTION");
            // Actions without a case here show no snackbar.
            switch (action) {
                case PURCHASE_CANCELLED: {
                    view.showSnackbar(R.string.txt_snack_cancelled);
                    break;
                }
                case UPDATED_PROFILE: {
                    view.showSnackbar(R.string.txt_snack_profil_updated);
                    break;
                }
                case SIGNED_UP: {
                    view.showSnackbar(R.string.txt_snack_sign_up);
                    break;
                }
            }
        }

        if (intent.hasExtra("DESTINATION")) {
            HomeScreenNavigationBuilder.Destination destination = (HomeScreenNavigationBuilder.Destination) intent.getSerializableExtra("DESTINATION");
            // Each named destination opens its tab fragment and checks the matching menu item;
            // LAST_RECEIPT opens purchases built with newInstanceWithLast(true).
            switch (destination) {
                case RECEIPTS: {
                    presenter.showFragmentWithItem(FragmentPurchases.newInstance(), R.id.item_my_receipts);
                    break;
                }
                case FAVORITES: {
                    presenter.showFragmentWithItem(FragmentFavorites.newInstance(), R.id.item_favourites);
                    break;
                }
                case MAP: {
                    presenter.showFragmentWithItem(FragmentMap.newInstance(), R.id.item_map);
                    break;
                }
                case LAST_RECEIPT: {
                    presenter.showFragmentWithItem(FragmentPurchases.newInstanceWithLast(true), R.id.item_my_receipts);
                    break;
                }
                default: {
                    // Any other destination picks the tab from the stored location. With nothing
                    // selected, restaurants opens if location is available, otherwise the map
                    // opens; any other stored value opens restaurants directly. Example: "No
                    // selected location" with location off opens the map.
                    if (model.getSelectedLocation().equals("No selected location")) {
                        if (model.isLocationEnabled()) {
                            // The name is saved before the fragment is shown, because showing it
                            // makes the presenter read the stored location to set the header.
                            model.saveLocationName("Your location");
                            presenter.showFragmentWithItem(FragmentRestaurants.newInstance(), R.id.item_restaurants);
                        } else {
                            presenter.showFragmentWithItem(FragmentMap.newInstance(), R.id.item_map);
                        }
                    } else {
                        presenter.showFragmentWithItem(FragmentRestaurants.newInstance(), R.id.item_restaurants);
                    }
                }
            }
        }
    }

    /**
     * Each fragment's created view triggers a relayout of the main view.
     */
    @Override
    public void onFragmentViewCreated() {
        view.refreshLayout();
    }
}
