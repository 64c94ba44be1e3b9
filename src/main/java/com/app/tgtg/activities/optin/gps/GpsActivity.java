/*
 * Hosts the GPS opt-in screen. It builds a GpsView and a GpsPresenter and runs the location
 * permission request that the view asks for. A grant moves the user to home through the presenter.
 * A denial where no rationale should be shown records the first time it happens and opens the
 * settings dialog after that. The shared user manager state is saved and restored across
 * recreation. On each resume the screen texts are set again, and the user moves straight on if the
 * permission is already held.
 */
package com.app.tgtg.activities.optin.gps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUserManager;
import com.app.tgtg.util.LibFile;

public class GpsActivity extends ActivityBase {

    private GpsContract.Presenter presenter;
    private EntryUserManager userManager;
    private LibFile libFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        libFile = LibFile.getInstance(this);

        GpsView gpsView = new GpsView(this);

        userManager = EntryUserManager.getInstance();
        // User state is restored before the presenter is built.
        userManager.restoreInstanceState(savedInstanceState);
        presenter = new GpsPresenter(gpsView, new GpsNavigation(this), new DataModelSignup());
        // The presenter is set before setContentView, so the started event is logged before the
        // view attaches and begins its fade.
        gpsView.setPresenter(presenter);

        setContentView(gpsView);
        onContentViewSet();
    }

    public void requestLocationPermission() {
        // Asks only when the permission is not yet held, with request code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array falls through to the denial branch.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.onNativeAccepted();
            libFile.setLocation("Your location");
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if(libFile.hasAskedForLocation()) {
                presenter.showPermissionRationale();
            } else {
                libFile.setAskedForLocation(true);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        userManager.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the permission is already granted, for example after returning from app settings, the
        // user goes straight on to home, unless the permission result has already sent them there.
        presenter.start();

        if(!isFinishing() && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            presenter.onNativeAccepted();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not just close the screen. It sends the user on to the location picker.
        presenter.skipToLocationPicker();
    }
}
