/*
 * Declares the roles the location picker screen splits into. A passive View draws whatever it is
 * told, a Presenter receives user and map events, a Navigator performs every exit from the screen,
 * and Model is an empty marker that the concrete model implements. The presenter holds references
 * to a View and a Navigator, and the view is handed its presenter through setPresenter.
 */
package com.app.tgtg.activities.locationpicker;

import android.location.Location;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.model.Store;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public interface LocationPickerContract {
    interface View extends BaseView<Presenter> {

        void setupView();
        /**
         * The presenter passes true for the location-permission alert and false for the
         * GPS-disabled alert.
         */
        void showSettingsAlert(int titleRes, int descriptionRes, boolean askForPermission);
        void showPredictions(ArrayList<AutocompletePrediction> predictions);
        void setSearchVisible(boolean visible);
        void clearSearch();
        void setHintVisible(boolean visible);
        /**
         * The presenter passes whether a location is already saved, so the screen can only be
         * closed once one exists.
         */
        void setCloseVisible(boolean hasLocation);
        void setupListeners();
        void setHideSheetButtonVisible(boolean visible);
        void hideMarker();
        void setTopPanelVisible(boolean visible);
        void showMapOverlay();
        void setUseLocationButtonVisible(boolean visible);

        void hideMapOverlay();

        void clearSearchFocus();
        void showUseLocationButton();
        void showStoreCount();

        void hideStoreCount();

        void collapseSheet();
        void hideKeyboard();

        /**
         * getBounds, getLocation and getZoomLevel report the map's current state. The presenter
         * uses the first two to count stores in view and stores the zoom with a dropped pin.
         */
        LatLngBounds getBounds();

        Location getLocation();

        float getZoomLevel();

        void setHintForList(int textRes);

        void setMarkerOnMap(List<Store> stores);

        void moveCameraToPlace(LatLng location);

        void setStoreNumber(int number);

        void setupMap(CameraUpdate cameraUpdate);
    }

    interface Presenter extends BasePresenter {
        void onSearchStateChanged(int predictionCount, String searchText);
        /**
         * Receives the final point and saves it before leaving the screen.
         */
        void onLocationPicked(LatLng latLng);
        void onSearchQueryChanged(String query);
        void clearSelection();
        void onPlaceSelected(String placeId);
        void onMapReady();

        void setSelectedAddress(String address);

        void onOpenAppSettings();

        void onSearchFinished(String searchText);

        void onOpenLocationSettings();

        void updateStoreCount();

        void trackPresented();

        void showStoreCount();
    }

    interface Model {
    }

    interface Navigator {

        /**
         * finishWithResult returns to the calling screen, and openHomeScreen is used instead while
         * onboarding.
         */
        void finishWithResult();
        void openHomeScreen(int onboardingPath);
        void openLocationSettings();

        void openAppSettings();
    }
}
