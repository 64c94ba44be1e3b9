/*
 * Hosts the location picker screen. It builds the view, a model backed by the Places geo-data
 * client, and a presenter wired to a navigation helper, and it hands system callbacks to the
 * presenter. It also runs the fine-location permission round trip and routes the back button.
 * Lifecycle events are forwarded to the view's map, since an embedded MapView must receive them
 * from its host.
 */
package com.app.tgtg.activities.locationpicker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.model.LocationManager;
import com.app.tgtg.model.TrackingEvent;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.Util;
import com.google.android.gms.location.places.Places;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class LocationPickerActivity extends ActivityBase {

	private LocationPickerView view;
	private LocationPickerModel model;
	private LocationPickerPresenter presenter;
	private LibFile libFile;
	private LocationManager locationManager;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		view = new LocationPickerView(this, savedInstanceState);
		setContentView(view);

		model = new LocationPickerModel(Places.getGeoDataClient(this), this);

		presenter = new LocationPickerPresenter(view, model,
				new LocationPickerNavigation(this));
		// Must run before presenter.start(), which reads the onboarding flag to choose whether the
		// use-location button starts shown or hidden.
		handleIntent(getIntent());
		presenter.start();
		// These two are created after presenter.start(), so only later callbacks such as
		// requestLocation and onRequestPermissionsResult can use them.
		libFile = LibFile.getInstance(this);
		locationManager = LocationManager.getInstance(this);

        onContentViewSet();
	}

	private void handleIntent(Intent intent) {

		if (intent.hasExtra("ONBOARDING_PATH")) {
			model.setOnboardingPath(intent.getIntExtra("ONBOARDING_PATH", 0));
			presenter.onboarding = true;
		}
	}

	/**
	 * Asks for fine-location permission if it is missing. Once it is granted, a disabled location
	 * provider leads to the GPS alert, and an enabled one saves "use current location" through the
	 * presenter.
	 */
	public void requestLocation() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
					1);
		} else {
			if (!locationManager.isLocationProviderEnabled()) {
				presenter.showGpsAlert();
			} else {
				presenter.useCurrentLocation();
			}
		}
	}

	/**
	 * The request code is not checked. A grant goes straight to the GPS path. A denial shows the
	 * settings alert only when the system no longer offers a rationale and an earlier denial was
	 * already recorded: the first such denial only sets the flag, and later ones show the alert.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String permissions[],
										   @NonNull int[] grantResults) {
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			presenter.onGpsChosen();
		} else {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.ACCESS_FINE_LOCATION)) {
				if (libFile.hasAskedForLocation()) {
					presenter.showLocationPermissionAlert();
				} else {
					libFile.setAskedForLocation(true);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		Util.hideKeyboard(LocationPickerActivity.this);
		// The close event is sent even when this press only collapses the sheet.
		if (!presenter.onboarding) {
			EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_LOCATIONPICKER_CLOSED);
		}
		// Back first collapses an expanded sheet. Only otherwise does it leave the screen.
		if (presenter.onboarding) {
			if (view.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
				view.collapseSheet();
			} else {
				// During onboarding, leaving opens the home screen with the onboarding path
				// instead of just finishing this activity.
				presenter.finishWithSelection();
			}
		} else {
			if (view.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
				view.collapseSheet();
			} else {
				finish();
				overridePendingTransition(R.anim.stay,
						R.anim.slide_out_from_top_to_bottom);
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		if (view.mapView != null) {
			view.mapView.onResume();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (view.mapView != null) {
			view.mapView.onLowMemory();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (view.mapView != null) {
			// Clearing the reference makes the null checks in the other lifecycle callbacks skip
			// the destroyed map.
			view.mapView.onDestroy();
			view.mapView = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (view.mapView != null) {
			view.mapView.onPause();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		view.mapView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
}
