/*
 * Supplies data and persistence to the location picker presenter. It runs Places autocomplete and
 * place-by-id lookups and chooses the map's starting camera from the saved location. It reads the
 * cached store list and writes the picked location, its name and zoom through LibFile, keyed by
 * the current user id. Results always come back through Consumer callbacks, sometimes
 * asynchronously, so callers must not expect them before the call returns.
 */
package com.app.tgtg.activities.locationpicker;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.app.tgtg.model.LocationManager;
import com.app.tgtg.model.LocationPickerStoreManager;
import com.app.tgtg.model.Store;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.LibFile;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBufferResponse;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.PlaceBufferResponse;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

class LocationPickerModel implements LocationPickerContract.Model {


    /**
     * Zero until the activity copies the onboarding extra in through setOnboardingPath; it is read
     * back only when opening the home screen.
     */
    private int onboardingPath = 0;
    private GeoDataClient geoDataClient;
    private Activity activity;

    private LibFile libFile;
    private UserData userData;
    /**
     * Screen size captured once at construction; it is the viewport that the fallback country
     * bounds are fitted to.
     */
    private int screenWidth;
    private int screenHeight;


    public LocationPickerModel(GeoDataClient geoDataClient, Activity activity) {
        this.geoDataClient = geoDataClient;
        this.activity = activity;
        this.libFile = LibFile.getInstance(activity);
        this.userData = UserDataManager.getInstance().getUserData();
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

    }

    /**
     * Predictions are biased to the user's country box and restricted to regions. The callback
     * fires only on success, so a failed request leaves the list on screen unchanged.
     */
    public void searchPlaces(String query, final Consumer<ArrayList<AutocompletePrediction>> callback) {
        LatLngBounds bounds = boundsForCountry(userData.getCountry());
        AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_REGIONS).build();
        final ArrayList<AutocompletePrediction> predictions = new ArrayList<>();
        geoDataClient.getAutocompletePredictions(query, bounds, autocompleteFilter)
                .addOnSuccessListener(autocompletePredictions ->
                        collectPredictions(predictions, callback, autocompletePredictions));
    }

    private static void collectPredictions(ArrayList<AutocompletePrediction> predictions, Consumer<ArrayList<AutocompletePrediction>> callback, AutocompletePredictionBufferResponse autocompletePredictions) {
        for (int i = 0; i < autocompletePredictions.getCount(); i++) {
            // freeze() copies each prediction so the list stays valid after the buffer is released
            // below.
            predictions.add(autocompletePredictions.get(i).freeze());
        }
        callback.accept(predictions);
        autocompletePredictions.release();
    }

    public void fetchPlaceLocation(String placeId, final Consumer<LatLng> callback) {
        geoDataClient.getPlaceById(placeId)
                .addOnCompleteListener((task) -> handlePlaceResult(callback, task));
    }

    /**
     * Only a successful lookup reaches the callback, and only its first place is used. The buffer
     * is released after the callback has taken the coordinates.
     */
    private static void handlePlaceResult(Consumer<LatLng> callback, Task<PlaceBufferResponse> task) {
        if (task.isSuccessful()) {
            PlaceBufferResponse places = task.getResult();
            callback.accept(places.get(0).getLatLng());
            places.release();
        }
    }
    /**
     * Picks the starting camera from the saved location name. For "Your location", the stored
     * point is sent at zoom 15 at once, then a fresh fix is requested, saved and sent again, so
     * the callback can run twice. "Selected location" (a dropped pin) uses the saved zoom. Any
     * other name with nonzero coordinates uses zoom 15. With no coordinates, the whole country box
     * is fitted to the screen.
     */
    public void moveCameraToUserLocation(Consumer<CameraUpdate> callback) {
        if (libFile.getLocation().equals("Your location")) {
            callback.accept(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(libFile.getLatitude(userData.getUserId()),
                            libFile.getLongitude(userData.getUserId())), 15.0F));

            LocationManager.getInstance(activity)
                    .requestLocation(true, new LocationManager.LocationListener() {
                        @Override
                        public void onLocationResolved(@NonNull LatLng latLng) {
                            saveLocation(latLng, "Your location");
                            callback.accept(CameraUpdateFactory.newLatLngZoom(
                                    latLng, 15.0F));
                        }

                        @Override
                        public void onLocationUnavailable() {
                        }
                    });
        } else if (libFile.getLocation().equals("Selected location")) {
            callback.accept(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(libFile.getLatitude(userData.getUserId()),
                            libFile.getLongitude(userData.getUserId())), libFile.getZoomLevel(userData.getUserId())));

        } else if (libFile.getLatitude(userData.getUserId()) != 0 && libFile.getLongitude(userData.getUserId()) != 0) {
            callback.accept(CameraUpdateFactory
                    .newLatLngZoom(new LatLng(libFile.getLatitude(userData.getUserId()),
                            libFile.getLongitude(userData.getUserId())), 15.0F));
        } else {
            //if there is no location, move to default position
            callback.accept(CameraUpdateFactory
                    .newLatLngBounds(boundsForCountry(userData.getCountry()), screenWidth, screenHeight, 0));
        }
    }

    /**
     * If no store list is cached, the callback never runs and the presenter's store list stays
     * null.
     */
    public void loadStores(final Consumer<List<Store>> callback) {
        if (LocationPickerStoreManager.getInstance().getStoreListResult() != null) {
            callback.accept(LocationPickerStoreManager.getInstance()
                    .getStoreListResult().info);
        }
    }

    /**
     * Returns a box for a country code, matched case-insensitively. A null code, or one not in the
     * switch, keeps the default box set up first. The builder spans both points whichever is named
     * top, so the corner order does not matter. For example, "GB" and "uk" both pick the same
     * pair.
     */
    private LatLngBounds boundsForCountry(String country) {
        LatLng topBound = new LatLng(35.603719, -11.689453);
        LatLng bottomBound = new LatLng(71.691293, 31.289063);
        if (country == null) {
            return new LatLngBounds.Builder().include(topBound).include(bottomBound).build();
        }
        switch (country.toLowerCase()) {
            case "fr":
                topBound = new LatLng(42.32, -5.27);
                bottomBound = new LatLng(51.38, 8.14);
                break;
            case "uk":
            case "gb":
                topBound = new LatLng(49.66635294495305, -8.025313876569271);
                bottomBound = new LatLng(58.75242570302162, 3.308940008282661);
                break;
            case "ch":
                topBound = new LatLng(45.7919, 5.9155);
                bottomBound = new LatLng(47.8267, 10.6067);
                break;
            case "es":
                topBound = new LatLng(31.573758436281313, -10.685813091695307);
                bottomBound = new LatLng(48.18347454151173, 5.157495327293873);
                break;
            case "de":
                topBound = new LatLng(47.24, 5.88);
                bottomBound = new LatLng(54.87, 15.03);
                break;
            case "dk":
                topBound = new LatLng(54.519, 7.934);
                bottomBound = new LatLng(57.7882, 15.2436);
                break;
            case "nl":
                topBound = new LatLng(50.6994, 3.3356);
                bottomBound = new LatLng(53.6865, 7.287);
                break;
            case "be":
                topBound = new LatLng(49.4872, 2.4695);
                bottomBound = new LatLng(51.52423, 6.4465);
                break;
            case "no":
                topBound = new LatLng(57.84, 4.5);
                bottomBound = new LatLng(70.99, 31.07);
                break;
        }
        return new LatLngBounds.Builder().include(topBound).include(bottomBound).build();
    }

    public boolean hasLocation() {
        return libFile.getLatitude(userData.getUserId())!= 0 && libFile.getLongitude(userData.getUserId())!=0;
    }

    /**
     * The user id is looked up again at call time rather than taken from the cached userData.
     */
    public void saveLocation(LatLng location, String locationName) {
        String userId = UserDataManager.getInstance().getUserData().getUserId();
        libFile.saveLocation(userId, location.latitude, location.longitude, locationName);
    }

    /**
     * Changes only the stored name, not the coordinates. Storing "Your location" makes the next
     * camera setup take the fresh-fix branch.
     */
    public void saveLocationName(String address) {
        libFile.setLocation(address);
    }

    public void saveZoomLevel(float zoomLevel) {
        String userId = UserDataManager.getInstance().getUserData().getUserId();
        libFile.saveZoomLevel(userId, zoomLevel);
    }

    public void setOnboardingPath(int onboardingPath) {
        this.onboardingPath = onboardingPath;
    }

    public int getOnboardingPath() {
        return onboardingPath;
    }
}
