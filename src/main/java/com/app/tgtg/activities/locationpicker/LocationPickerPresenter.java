/*
 * Drives the location picker view from the model and the user's actions, then hands the exit to
 * the navigator. It keeps the cached store list, the address picked from search, a flag for the
 * empty-result hint, and the onboarding flag, which the activity sets before start(). A usual path
 * is: start, then onMapReady positions the camera, then search predictions, then onPlaceSelected
 * moves the map, then onLocationPicked saves and leaves. The onboarding flag picks both the
 * analytics event and whether to open the home screen or return a result.
 */
package com.app.tgtg.activities.locationpicker;

import android.location.Location;

import com.app.tgtg.R;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.model.Store;
import com.app.tgtg.model.TrackingEvent;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class LocationPickerPresenter implements LocationPickerContract.Presenter {
    private LocationPickerContract.View view;
    private LocationPickerModel model;
    private LocationPickerContract.Navigator navigator;
    /**
     * Null until the model finds a cached list. Every store count is skipped while it is null.
     */
    private List<Store> stores;
    /**
     * Null means the map pin was dropped by hand; it is set from a search result and cleared by
     * clearSelection.
     */
    private String selectedAddress;
    /**
     * True while an empty-result hint is on screen, so repeated empty results don't reset it. The
     * next non-empty result clears it.
     */
    private boolean noResultsShown = false;
    boolean onboarding = false;


    public LocationPickerPresenter(LocationPickerContract.View view, LocationPickerModel model, LocationPickerContract.Navigator navigator) {
        this.view = view;
        this.model = model;
        this.navigator = navigator;
    }


    @Override
    public void start() {
        view.setPresenter(this);
        view.setupView();
        view.setCloseVisible(model.hasLocation());
        model.loadStores(this::setStores);
        // Outside onboarding with a saved location, the use-location button is shown. In every other
        // case it starts hidden.
        if (!onboarding && model.hasLocation()) {
            view.showUseLocationButton();
        } else {
            view.setUseLocationButtonVisible(false);
        }
    }

    private void setStores(List stores) {
        this.stores = stores;
    }

    @Override
    public void onSearchQueryChanged(String query) {
        model.searchPlaces(query, predictions -> showSearchResult(query, predictions));
    }

    private void showSearchResult(String query, ArrayList predictions) {
        view.showPredictions(predictions);
        // An empty list with typed text shows the no-match hint, and an empty list with an empty
        // query shows the general hint. Either one is set only on the first empty result in a row.
        if (predictions.size() == 0 && !query.isEmpty()) {
            if (!noResultsShown) {
                view.setHintForList(R.string.txt_location_picker_no_search_result_found_for_list);
                view.setHintVisible(true);
                view.setSearchVisible(false);
                noResultsShown = true;
            }
        } else if (predictions.size() == 0) {
            if (!noResultsShown) {
                view.setHintForList( R.string.txt_location_picker_hint_for_list);
                view.setHintVisible(true);
                view.setSearchVisible(false);
                noResultsShown = true;
            }
        } else {
            view.setHintVisible(false);
            view.setSearchVisible(true);
            noResultsShown = false;
        }
    }


    @Override
    public void onPlaceSelected(String placeId) {
        model.fetchPlaceLocation(placeId,
                this::showPlaceOnMap);
    }

    private void showPlaceOnMap(LatLng location) {
        view.clearSearch();
        view.setHintVisible(false);
        view.setSearchVisible(false);
        view.hideKeyboard();
        view.collapseSheet();
        view.moveCameraToPlace(location);
        if (stores != null) {
            // Counting runs only when stores are loaded, and it also redraws the markers in
            // countStoresNearby.
            view.setStoreNumber(countStoresNearby(view.getBounds(), view.getLocation()));
        }
    }

    @Override
    public void onLocationPicked(LatLng location) {
        // A dropped pin is saved as "Selected location" together with the current zoom, which the
        // next camera setup reuses. A searched place is saved under its address and reopens at
        // zoom 15.
        if (selectedAddress == null) {
            model.saveLocation(location, "Selected location");
            model.saveZoomLevel(view.getZoomLevel());
            if (onboarding) {
                EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_LOCATIONPICKER_ONBOARDING_PINDROP_CHOSEN);
            } else {
                EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_LOCATIONPICKER_PINDROP_CHOSEN);
            }
        } else {
            model.saveLocation(location, selectedAddress);
            if (onboarding) {
                EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_LOCATIONPICKER_ONBOARDING_SEARCH_CHOSEN);
            } else {
                EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_LOCATIONPICKER_SEARCH_CHOSEN);
            }
        }
        if (onboarding) {
            navigator.openHomeScreen(model.getOnboardingPath());
        } else {
            navigator.finishWithResult();
        }
    }

    public void finishWithSelection() {
        // Used by back during onboarding; it leaves without saving anything new.
        navigator.openHomeScreen(model.getOnboardingPath());
    }

    public void useCurrentLocation() {
        model.saveLocationName("Your location");
        if (onboarding) {
            navigator.openHomeScreen(model.getOnboardingPath());
        } else {
            navigator.finishWithResult();
        }
    }

    @Override
    public void showStoreCount() {
        if (stores != null) {
            view.showStoreCount();
        }
    }

    @Override
    public void clearSelection() {
        view.collapseSheet();
        selectedAddress = null;
    }

    @Override
    public void setSelectedAddress(String address) {
        // Keeps the text before the first comma; for example "Main Street 5, Springfield" becomes
        // "Main Street 5". Text with no comma is kept whole.
        this.selectedAddress = address.split(",")[0];
    }

    public void onGpsChosen() {
        // Navigation starts before the event is tracked; both happen in this call.
        useCurrentLocation();
        if (onboarding) {
            EventTrackingManager
                    .getInstance()
                    .trackEvent(TrackingEvent.TEMP_LOCATIONPICKER_ONBOARDING_GPS_CHOSEN);
        } else {
            EventTrackingManager
                    .getInstance()
                    .trackEvent(TrackingEvent.TEMP_LOCATIONPICKER_GPS_CHOSEN);
        }
    }

    public void showLocationPermissionAlert() {
        view.showSettingsAlert(R.string.txt_location_picker_alert_box_permission_title,
                R.string.txt_location_picker_alert_box_permission_description,
                true);
    }

    @Override
    public void onMapReady() {
        // In "Your location" mode this callback can run twice, each time calling setupMap and
        // setupListeners.
        model.moveCameraToUserLocation(this::applyCameraUpdate);
        // With no saved coordinates the camera shows the whole country, so no marker is drawn.
        if(!model.hasLocation()){
            view.hideMarker();
        }
    }

    private void applyCameraUpdate(CameraUpdate cameraUpdate) {
        view.setupMap(cameraUpdate);
        view.setupListeners();
    }

    @Override
    public void onOpenAppSettings() {
        navigator.openAppSettings();
    }

    @Override
    public void onOpenLocationSettings() {
        navigator.openLocationSettings();
    }

    public void showGpsAlert() {
        view.showSettingsAlert(R.string.txt_location_picker_alert_box_gps_title,
                R.string.txt_location_picker_alert_box_gps_description,
                false);
    }

    @Override
    public void updateStoreCount() {
        if (stores != null) {
            view.setStoreNumber(countStoresNearby(view.getBounds(), view.getLocation()));
        }
    }

    /**
     * Callers must make sure stores is non-null. A store counts if it is under 200000 m (200 km)
     * from the map location and also inside the visible bounds. For example, a store 50 km away
     * but off screen is left out. The markers are replaced with the counted stores as a side
     * effect.
     */
    public int countStoresNearby(LatLngBounds bounds, Location location) {
        List<Store> nearbyStore = new ArrayList<>();
        List<Store> filteredStores = new ArrayList<>();
        for (Store store : stores) {
            if (store.getLocation().distanceTo(location) < 200000.0F) {
                nearbyStore.add(store);
            }
        }
        for (Store store : nearbyStore) {
            if (bounds.contains(store.getPosition())) {
                filteredStores.add(store);
            }
        }
        view.setMarkerOnMap(filteredStores);
        return filteredStores.size();
    }


    @Override
    public void onSearchStateChanged(int predictionCount, String searchText) {
        // Only no predictions with empty text resets the general hint.
        if (predictionCount == 0 && searchText.isEmpty()) {
            view.setHintVisible(true);
            view.setHintForList(R.string.txt_location_picker_hint_for_list);
        }
        view.setTopPanelVisible(false);
        view.setHideSheetButtonVisible(true);
        view.hideStoreCount();
        view.showMapOverlay();
    }

    @Override
    public void onSearchFinished(String searchText) {
        // A non-empty query keeps its hint state, because the search is still cleared below.
        if (searchText.isEmpty()) {
            view.setHintVisible(false);
        }
        view.setHideSheetButtonVisible(false);
        view.setTopPanelVisible(true);
        view.hideMapOverlay();
        view.clearSearchFocus();
        view.clearSearch();
    }


    @Override
    public void trackPresented() {
        // The onboarding flag decides which presented event is sent.
        if (onboarding) {
            EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_LOCATIONPICKER_ONBOARDING_PRESENTED);
        } else {
            EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_LOCATIONPICKER_PRESENTED);
        }
    }

}
