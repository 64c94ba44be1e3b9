/*
 * Drives the GPS opt-in. It fills the shared view with GPS texts, logs each step as a tracking
 * event, and routes the user. Accepting asks the host for the system permission. A native grant
 * leads to home, while declining or pressing back leads to the location picker. Each exit reads
 * the onboarding path from the signup model before clearing it.
 */
package com.app.tgtg.activities.optin.gps;

import com.app.tgtg.R;
import com.app.tgtg.activities.optin.OptInPresenter;
import com.app.tgtg.activities.optin.OptInView;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.TrackingEvent;

public class GpsPresenter extends OptInPresenter implements GpsContract.Presenter {

    private final DataModelSignup dataModel;
    private final GpsContract.Navigation navigation;

    /**
     * The view is typed as OptInView but is cast to GpsContract.View later on. The caller must
     * pass a view that implements both, such as GpsView, or a ClassCastException follows.
     */
    GpsPresenter(OptInView view, GpsContract.Navigation navigation, DataModelSignup dataModel) {
        super(view);
        this.navigation = navigation;
        this.dataModel = dataModel;
    }

    @Override
    public void bindViewTexts() {
        view.setTitle(R.string.txt_gps_opt_in_title);
        view.setDescription(R.string.txt_gps_opt_in_description);
        view.setPositiveBtnText(R.string.txt_gps_opt_in_positive_btn);
        view.setNegativeBtnText(R.string.txt_gps_opt_in_maybe_later);
        view.setImage(R.drawable.gps_opt_in);
    }

    @Override
    public void onAccepted() {
        EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_GPS_OPTIN_ACCEPTED);
        ((GpsContract.View) view).requestLocationPermission();
    }

    @Override
    public void onDeclined() {
        EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_GPS_OPTIN_DECLINED);
        // The onboarding path is read before clear() is called.
        navigation.openLocationPicker(dataModel.getOnboardingPath());
        dataModel.clear();
    }

    @Override
    public void onStarted() {
        EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_GPS_OPTIN_STARTED);
    }

    @Override
    public void onNativeAccepted() {
        EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_GPS_OPTIN_NATIVE_ACCEPTED);
        // Navigation reads the onboarding path first. Only then is the model cleared.
        navigation.openHomeScreen(dataModel.getOnboardingPath());
        dataModel.clear();
    }

    @Override
    public void showPermissionRationale() {
        ((GpsContract.View) view).showSettingsDialog(R.string.txt_location_picker_alert_box_permission_title,
                R.string.txt_location_picker_alert_box_permission_description);
    }

    @Override
    public void skipToLocationPicker() {
        // Routes the same way as onDeclined, but logs no tracking event.
        navigation.openLocationPicker(dataModel.getOnboardingPath());
        dataModel.clear();
    }

    @Override
    public void openSettings() {
        navigation.openAppSettings();
    }
}
