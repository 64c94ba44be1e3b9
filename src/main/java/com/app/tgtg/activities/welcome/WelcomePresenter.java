/*
 * Drives the welcome screen. On resume it fills in the texts, the user's first name and a member
 * count one below the total, then starts the video. Once the view is attached it waits 3600 ms and
 * animates the count up to the total. When that animation ends, the continue button appears 500 ms
 * later. A continue tap picks the next screen from the stored email and the location permission.
 */
package com.app.tgtg.activities.welcome;

import android.os.Handler;

import com.app.tgtg.R;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;

/**
 * Welcome screen (MVP PRESENTER)
 */
public class WelcomePresenter implements WelcomeContract.Presenter {

    private WelcomeContract.View view;
    private WelcomeContract.Navigation navigation;

    WelcomePresenter(WelcomeContract.View view, WelcomeContract.Navigation navigation) {
        this.view = view;
        this.navigation = navigation;
    }

    /**
     * Runs on every resume, so the texts and the count are reset each time the screen returns.
     */
    public void bindViewData() {
        view.setHello(R.string.txt_welcome_screen_hello);
        view.setDescription(R.string.txt_welcome_screen_description);

        final UserData userData = UserDataManager.getInstance().getUserData();
        String first = firstName(userData.getDisplayName());

        // A first name of ten or more characters is never set, so the name view keeps the text it
        // already had.
        if (first.length() < 10) {
            view.setName(first);
        }

        // The count is shown as total minus one with no animation, so the later animated call
        // ticks up by exactly one, for example from 41 to 42.
        view.showTotal(userData.getNewUserUserCount() - 1, false);
    }

    public String firstName(String name) {
        // Keeps the text before the first space: "Alex B" gives "Alex", and a name with no space
        // comes back whole.
        return name.split(" ", 2)[0];
    }

    @Override
    public void onViewAttached() {
        // kick off a short timer before starting the ticker animation
        new Handler().postDelayed(this::animateTotal, 3600);
    }

    /**
     * Reads the count again at this point, so a value that changed during the delay is picked up.
     */
    private void animateTotal() {
        view.showTotal(UserDataManager.getInstance().getUserData().getNewUserUserCount(), true);
    }

    private void showContinueButton() {
        view.showContinueButton();
    }

    @Override
    public void scheduleButtonReveal() {
        // kick off a short timer before revealing the button
        new Handler().postDelayed(this::showContinueButton, 500);
    }

    @Override
    public void onContinueClicked() {

        // With no stored email, the user goes to the GPS opt-in screen if fine location is not yet
        // granted, and home otherwise. With an email present, the user always goes to the
        // newsletter screen first.
        boolean noEmail = UserDataManager.getInstance().getUserData().getEmail().isEmpty();

        if (noEmail) {
            if (!view.hasLocationPermission()) {
                navigation.openGps();
            } else {
                navigation.openHome();
            }
        } else {
            navigation.openNewsletter();
        }
    }

    @Override
    public void onResume() {
        bindViewData();
        view.setupSurface();
    }
}
