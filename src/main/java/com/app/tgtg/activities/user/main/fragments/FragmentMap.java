/*
 * Shows stores on a map fragment, clustering them and filtering by the visible area and the user's
 * saved preferences. A network call fills the static store cache. The filtered list then goes
 * through showStores into the cluster manager, and each camera stop refilters from that cache. If
 * the data arrives before onMapReady, the work is deferred through pendingMapUpdate and run at the
 * end of onMapReady. A marker click records the store in selectedStore. The info window adapter
 * then gathers every visible store at that marker's position into markerStores, and a click on the
 * info window opens either one store's detail or a popup listing all stores at that position.
 */
package com.app.tgtg.activities.user.main.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.listeners.FilteredOnClusterItemInfoWindowClickListener;
import com.app.tgtg.listeners.MarkerCallBack;
import com.app.tgtg.model.InfoWindowListItem;
import com.app.tgtg.model.LocationManager;
import com.app.tgtg.model.Store;
import com.app.tgtg.model.StoreListResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives map readiness and cluster clicks itself. Marker, item and info window events are routed
 * through the cluster manager created in onMapReady.
 */
public class FragmentMap extends FragmentBase implements OnMapReadyCallback, ClusterManager.OnClusterClickListener<Store> {

    private ClusterManager<Store> clusterManager;
    /**
     * The list last passed to showStores, that is, the stores currently handed to the cluster
     * manager. The info window adapter searches this list, not the cache.
     */
    private List<Store> visibleStores = new ArrayList<>();
    /**
     * Rebuilt by InfoWindowAdapter.getInfoWindow each time an info window is drawn. The info
     * window click listener, the popup title and the popup list all read it later, so their
     * positions refer to the last marker drawn.
     */
    private ArrayList<Store> markerStores = new ArrayList<>();
    FilteredOnClusterItemInfoWindowClickListener<Store> infoWindowClickListener = new FilteredOnClusterItemInfoWindowClickListener<Store>() {
        @Override
        public void onClusterItemInfoWindowClick(Store store) {
            // Several stores at one position share a single marker position, so a list popup is
            // offered instead of opening any one of them.
            if(markerStores.size() > 1){
                showMultiStorePopup();

            }
            else{
                Navigation.openStoreDetail(getActivity(), store.createdBy,  false, true);
            }
        }
    };
    MapView mapView;
    private AlertDialog locationDialog;
    private GoogleMap googleMap;
    private Store selectedStore;
    /**
     * True when stores arrived, or reset was asked for, before the map existed. onMapReady then
     * runs reset and clears the flag.
     */
    private boolean pendingMapUpdate = false;
    /**
     * Updated on every camera move. MyClusterRenderer reads it to choose the cluster size
     * threshold.
     */
    private float currentZoom = 1.0F;
    /**
     * Kept so onDestroy can cancel an in-flight request.
     */
    private Call<StoreListResult> storeListCall;
    private Disposable marginsDisposable;

    /**
     * Static, so the last loaded list outlives this fragment instance and is shared by every
     * instance. Each successful load replaces its whole contents.
     */
    private static List<Store> cachedStores = new ArrayList<>();
    private int logoSize;

    public static FragmentMap newInstance(){
        return new FragmentMap();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceBundle) {
        super.onCreateView(inflater, container, savedInstanceBundle);

        // Inflated with a null parent, so layout params from the container are not applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_map,null);
        // 32 dp in pixels, the logo size in the info window image request.
        logoSize = Util.dpToPx(32);
        initViews();
        mapView = view.findViewById(R.id.mapview);

        // Must follow the mapView lookup above. The map is delivered later, through onMapReady.
        initMapView(savedInstanceBundle);

        // Starts the network load at once. It may finish before or after the map is ready, and
        // pendingMapUpdate covers either order.
        loadStores();

        if(getActivity() instanceof MainActivity){
            MainActivity mainActivity = (MainActivity) getActivity();
            // Every margins emission re-pads the map view. The subscription is disposed in
            // onDestroyView.
            marginsDisposable = mainActivity.getMarginsObservable().subscribe(margins -> {
                applyMargins(mainActivity, margins);
            });
        }
        return  view;
    }



    /**
     * Adds the activity's top and bottom margins to the toolbar and bottom navigation heights. For
     * example, a top margin of 24 with a toolbar height of 56 gives a top padding of 80. Left and
     * right padding are kept as they are.
     */
    private void applyMargins(MainActivity mainActivity, ActivityBase.Margins margins) throws Exception {
        // mapView is nulled in onDestroy, so a late emission does nothing.
        if(mapView != null) {
            mapView.setPadding(mapView.getPaddingLeft(), margins.top + mainActivity.getMainView().getToolbarHeight(), mapView.getPaddingRight(),
                    margins.bottom + mainActivity.getMainView().getBottomNavViewHeight());
        }
    }

    /**
     * Keeps the call in storeListCall before enqueueing it, so it can be cancelled. The callback
     * writes only the static cache and the deferral flag unless the map is ready.
     */
    protected void loadStores(){
        (storeListCall = buildStoreListCall()).enqueue(new Callback<StoreListResult>() {
            @Override
            public void onResponse(Call<StoreListResult> call, Response<StoreListResult> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // An HTTP success can still carry a 401 status in the body. That status forces
                    // a logout instead of updating the cache, but only when the host is an
                    // ActivityBase.
                    if (response.body().statusCode == 401 && getActivity() instanceof ActivityBase) {
                        new UserService(getContext()).forceLogout();
                    }
                    else {
                        // Clearing before adding makes the cache hold exactly the latest response.
                        cachedStores.clear();
                        cachedStores.addAll(response.body().info);
                        if(googleMap != null)
                            showStores(filterByPreferences(filterByVisibleBounds(cachedStores)));
                        else{
                            pendingMapUpdate = true;
                        }
                    }
                }
                else{
                    // Covers both an HTTP error code and an empty body.
                    showErrorMessage(R.string.txt_error_servers_are_busy);
                }
            }

            @Override
            public void onFailure(Call<StoreListResult> call, Throwable t) {
                // Network or conversion failures all end up in this one message.
                showErrorMessage(R.string.txt_unable_to_connect_to_internet_please_try_again_later);
            }
        });
    }

    /**
     * Hook for the store list request. loadStores enqueues whatever call this returns.
     */
    protected Call<StoreListResult> buildStoreListCall(){
        return TooGoodToGoApi.getInstance().getService().listAllStoresMap();
    }

    /**
     * Two paths: a toast when getView() returns null, otherwise a snackbar placed using the bottom
     * margin.
     */
    protected void showErrorMessage(@StringRes int resId){
        if(getView() == null) {
            if(isAdded()  && getActivity() != null){
                Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
            }
        }
        else{
            if(getContext() instanceof MainActivity){
                MainActivity mainActivity = (MainActivity) getContext();
                // take(1) uses only the current margins for this one snackbar. The subscription is
                // handed to the activity's disposables rather than kept here.
                mainActivity.addDisposable(mainActivity.getMarginsObservable().take(1L).subscribe(margins -> {
                    showSnackbar(resId, margins);
                }));
            }
        }
    }

    /**
     * The bottom margin keeps the snackbar above whatever area that margin reserves.
     */
    private void showSnackbar(int resId, ActivityBase.Margins margins) throws Exception {
        new SnackbarBuilder(getView())
                .setText(resId)
                .setBottomMargin(margins.bottom)
                .show();
    }

    /**
     * Empty hook, run in onCreateView before the map view is looked up.
     */
    protected void initViews() {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The map view's own state goes into the same bundle before the superclass saves.
        if (mapView != null) mapView.onSaveInstanceState(bundle);
        super.onSaveInstanceState(bundle);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The map view needs each lifecycle call forwarded by hand. Every forward is guarded
        // because mapView becomes null in onDestroy.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }

        // The rationale dialog from onLocationPermissionResult is closed when the fragment pauses.
        if(locationDialog != null && locationDialog.isShowing()){
            locationDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The margins subscription ends with the view, not the activity.
        if (marginsDisposable != null) marginsDisposable.dispose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An answer to the store list call is not wanted once the fragment is gone.
        if (storeListCall != null) storeListCall.cancel();
        // Removes markers and overlays before the map view itself is destroyed.
        if (googleMap != null) {
            googleMap.clear();
        }
        if (mapView != null) {
            mapView.onDestroy();
            // Nulling the map view makes later margin emissions and lifecycle forwards skip it.
            mapView = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    private void initMapView(Bundle savedInstanceBundle) {
        // The map view's onCreate must get the saved bundle before getMapAsync asks for the map.
        mapView.onCreate(savedInstanceBundle);
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap){
        this.googleMap = googleMap;
        this.googleMap.setIndoorEnabled(false);
        // The cluster manager needs the map, so it can exist only from here on. showStores skips
        // clustering until it is set.
        clusterManager = new ClusterManager<>(getActivity(), this.googleMap);
        clusterManager.setOnClusterItemInfoWindowClickListener(infoWindowClickListener);
        clusterManager.setOnClusterClickListener(this);
        // Info windows for single items use InfoWindowAdapter, reached through the marker manager
        // set as the map's adapter below.
        clusterManager.getMarkerCollection().setOnInfoWindowAdapter(new InfoWindowAdapter());
        clusterManager.setRenderer(new MyClusterRenderer(getActivity(), this.googleMap, clusterManager));

        // Records the tapped store for the info window and returns false, so the click is not
        // consumed.
        clusterManager.setOnClusterItemClickListener(item -> selectStore(item));

        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);

        this.googleMap.setMaxZoomPreference(20.0F);

        MapsInitializer.initialize(getActivity());
        // The my-location layer is enabled only with fine location permission. Otherwise it is
        // explicitly turned off.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.googleMap.setMyLocationEnabled(true);
        } else {
            this.googleMap.setMyLocationEnabled(false);
        }

        UserData userData = UserDataManager.getInstance().getUserData();

        // With location available, the camera jumps to the device position at zoom 13 once it
        // resolves. Otherwise it animates to a country box.
        if(LocationManager.getInstance(getContext()).isLocationAvailable()){
            LocationManager.getInstance(getContext()).requestLocation(false, new LocationManager.LocationListener() {
                @Override
                public void onLocationResolved(@NonNull LatLng location) {
                    // The camera moves only when both coordinates are non-zero. A result with
                    // latitude 0 or longitude 0 leaves the camera where it is.
                    if((location.latitude != 0 && location.longitude != 0)){
                        FragmentMap.this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), 13.0F));
                    }
                }

                @Override
                public void onLocationUnavailable() {

                }
            });

        }
        else{
            // Without a location, fit the camera to the bounds of the user's country
            String countryCode = userData.getCountry() != null ? userData.getCountry() : Util.getCountryCode(getActivity());
            LatLng southWest = new LatLng(7.0118, 0.7688);
            LatLng northEast = new LatLng(7.0118, 54.7688);

            // Matching is case-insensitive. "uk" and "gb" share one box, and the default branch
            // keeps the initial corners.
            switch (countryCode.toLowerCase()){
                case "fr":
                    southWest = new LatLng(42.32, -5.27);
                    northEast = new LatLng(51.38, 8.14);
                    break;
                case "de":
                    southWest = new LatLng(47.24, 5.88);
                    northEast = new LatLng(54.87, 15.03);
                    break;
                case "es":
                    southWest = new LatLng(31.573758436281313, -10.685813091695307);
                    northEast = new LatLng(48.18347454151173, 5.157495327293873);
                    break;
                case "ch":
                    southWest = new LatLng(45.7919, 5.9155);
                    northEast = new LatLng(47.8267, 10.6067);
                    break;
                case "dk":
                    southWest = new LatLng(54.519, 7.934);
                    northEast = new LatLng(57.7882, 15.2436);
                    break;
                case "no":
                    southWest = new LatLng(57.84, 4.5);
                    northEast = new LatLng(70.99, 31.07);
                    break;
                case "nl":
                    southWest = new LatLng(50.6994, 3.3356);
                    northEast = new LatLng(53.6865, 7.287);
                    break;
                case "uk":
                case "gb":
                    southWest = new LatLng(49.66635294495305, -8.025313876569271);
                    northEast = new LatLng(58.75242570302162, 3.308940008282661);
                    break;
                case "be":
                    southWest = new LatLng(49.4872, 2.4695);
                    northEast = new LatLng(51.52423, 6.4465);
                    break;
                default:
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(southWest);
            builder.include(northEast);
            // This overload takes an explicit width and height, here the full screen size, with
            // zero padding, so the camera fits the box to those dimensions.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels, 0);

            this.googleMap.animateCamera(cameraUpdate);
        }

        // Keeps currentZoom current for shouldRenderAsCluster while the camera moves.
        this.googleMap.setOnCameraMoveListener(() -> updateCurrentZoom());
        // The map holds one camera idle listener, so the call below replaces this one. Clustering
        // on idle then happens through filterAndShowStores, which ends in
        // clusterManager.cluster().
        this.googleMap.setOnCameraIdleListener(clusterManager);
        // Marker clicks, info window drawing and info window clicks all go through the cluster
        // manager, which forwards them to the listeners and adapter set above.
        this.googleMap.setOnMarkerClickListener(clusterManager);
        this.googleMap.setInfoWindowAdapter(clusterManager.getMarkerManager());
        this.googleMap.setOnInfoWindowClickListener(clusterManager);
        // Each time the camera stops, the cached stores are filtered again by the new visible area
        // and the preferences.
        this.googleMap.setOnCameraIdleListener(() -> filterAndShowStores());

        // Stores that arrived before the map are shown now that bounds can be computed.
        if(pendingMapUpdate){
            reset();
            pendingMapUpdate = false;
        }
    }

    /**
     * Returning false leaves the click unconsumed, so the map's default handling still opens the
     * info window.
     */
    private boolean selectStore(Store store){
        selectedStore = store;
        return false;
    }

    private void updateCurrentZoom() {
        currentZoom = googleMap.getCameraPosition().zoom;
    }

    private void filterAndShowStores() {
        showStores(filterByPreferences(filterByVisibleBounds(cachedStores)));
    }

    /**
     * Zooms to fit every store in the tapped cluster, with 100 px of padding. Returning true
     * consumes the click, so no default handling follows.
     */
    @Override
    public boolean onClusterClick(final Cluster<Store> cluster) {

        // Create the builder to collect all essential cluster items for the bounds.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (Store item : cluster.getItems()) {
            builder.include(item.getPosition());
        }
        // Get the LatLngBounds
        final LatLngBounds bounds = builder.build();

        // Move the camera to the bounds
        try {
            // Any exception from building or animating the camera update is printed and not
            // rethrown.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Updates visibleStores before clustering, so the info window searches the same set the
     * markers were built from. Before onMapReady only the list is updated.
     */
    private void showStores(List<Store> stores){
        visibleStores.clear();
        visibleStores.addAll(stores);
        if(clusterManager != null) {
            // The cluster manager's items are fully replaced each time, not merged.
            clusterManager.clearItems();
            clusterManager.addItems(stores);
            clusterManager.cluster();
        }
    }
    /**
     * Picks the marker icon from the store's stock for today and decides at what size stores are
     * grouped into a cluster.
     */
    public class MyClusterRenderer extends DefaultClusterRenderer<Store>{

        /**
         * The three icons are built once, when the renderer is created in onMapReady, and shared
         * by all markers.
         */
        BitmapDescriptor fullStockIcon = createIcon(getResources().getDrawable(R.drawable.ic_stock_24dp));
        BitmapDescriptor oneStockIcon = createIcon(getResources().getDrawable(R.drawable.ic_one_stock_left_24dp));
        BitmapDescriptor noStockIcon = createIcon(getResources().getDrawable(R.drawable.ic_no_stock_24dp));

        public MyClusterRenderer(Context context, GoogleMap googleMap, ClusterManager<Store> clusterManager) {
            super(context, googleMap, clusterManager);
        }

        /**
         * Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap, then wraps that
         * bitmap as a marker icon. For a 24x24 px drawable, the bitmap is 24x24.
         */
        private BitmapDescriptor createIcon(Drawable dr) {
            Log.d("FragmentMap", "create bitmap");

            Canvas canvas = new Canvas();
            Bitmap bitmap = Bitmap.createBitmap(dr.getIntrinsicWidth(), dr.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
            dr.draw(canvas);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }

        @Override
        protected void onBeforeClusterItemRendered(Store item, MarkerOptions markerOptions) {
            // When the fragment is not attached, the marker keeps its default icon.
            if(isAdded()) {
                // A stock of 2 or more gets z-index 2 and exactly 1 gets z-index 1. Zero or less
                // keeps the default z-index, so stocked markers draw above empty ones where they
                // overlap.
                if (item.todaysStock >= 2) {
                    markerOptions.icon(fullStockIcon);
                    markerOptions.zIndex(2.0F);
                } else if (item.todaysStock == 1) {
                    markerOptions.icon(oneStockIcon);
                    markerOptions.zIndex(1.0F);
                } else {
                    markerOptions.icon(noStockIcon);
                }
            }
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster<Store> cluster) {
            // Beyond zoom 17 a group must exceed 100 stores to be drawn as a cluster, and
            // otherwise it must exceed 6. For example, 8 stores at zoom 15 form one cluster, but
            // at zoom 18 they show as 8 markers.
            return currentZoom > 17 ? cluster.getSize() > 100 : cluster.getSize() > 6;
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<Store> cluster, MarkerOptions markerOptions) {
            super.onBeforeClusterRendered(cluster, markerOptions);
        }

        @Override
        protected void onClusterItemRendered(Store item, Marker marker) {
            super.onClusterItemRendered(item, marker);
        }

    }

    private void showMultiStorePopup(){
        // Uses markerStores as filled by the most recent getInfoWindow call. The title shows its
        // size, and the list shows its stores in that order.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.infowindow_popup, null);

        ((TextView) popupView.findViewById(R.id.tvMultiStores)).setText(String.format(getString(R.string.txt_multi_stores_map_view_popup_title), markerStores.size()));

        PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ListView infoWindowListView = popupView.findViewById(R.id.listViewMapInfoWindow) ;

        InfoWindowListItem popupAdapter = new InfoWindowListItem(markerStores, getContext());
        infoWindowListView.setAdapter(popupAdapter);
        infoWindowListView.setOnItemClickListener((parent, view, position, id) -> onPopupItemClick(parent, view, position, id));

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // Focusable and touchable outside, so a tap outside the popup dismisses it. The background
        // is white.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Centered over the fragment's root view.
        popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }

    private void onPopupItemClick(AdapterView<?> parent, View view, int position, long id){
        // The list position is an index into markerStores. The popup's adapter was built over that
        // same list, so positions match as long as markerStores has not been rebuilt since.
        Store store = markerStores.get(position);
        Navigation.openStoreDetail(getActivity(), store.createdBy,  false, true);
    }

    /**
     * Keeps a store only when four tests pass: its pickup window overlaps the preferred window, it
     * has stock if only available stores are wanted, it matches the chosen category, and its
     * lower-cased business name contains the search text. All preferences are read for the current
     * user id.
     */
    private List<Store> filterByPreferences(List<Store> inputStores){
        UserData userData = UserDataManager.getInstance().getUserData();
        LibFile preferences = LibFile.getInstance(getContext());
        String searchText = preferences.getSearchText(userData.getUserId());
        // Every "+" in the stored search text is matched as a space.
        searchText = searchText.replace("+", " ");
        // preferredStart and preferredEnd hold the preferred window's start and end in seconds,
        // both built as "hour:minute" strings.
        int preferredStart = parseTimeToSeconds(preferences.getPickupHourStart(userData.getUserId()) + ":" + preferences.getPickupMinuteStart(userData.getUserId()));
        int preferredEnd = parseTimeToSeconds(preferences.getPickupHourEnd(userData.getUserId()) + ":" + preferences.getPickupMinuteEnd(userData.getUserId()));
        boolean showOnlyAvailable = preferences.shouldShowOnlyAvailable(userData.getUserId());

        int filterCategory = preferences.getFilterCategory(userData.getUserId());
        List<Store> filteredStores = new ArrayList<>();

        for (Store store : inputStores) {
            int startTime = parseTimeToSeconds(store.getPickupStartTime());
            int endTime = parseTimeToSeconds(store.getPickupEndTime());

            // Both ends count as overlap. For example, a preferred window of 17:00–19:00
            // (61200–68400) and a store open 18:30–20:00 (66600–72000) pass, because 61200 <=
            // 72000 and 68400 >= 66600.
            boolean shouldShowStoreInTime = (preferredStart <= endTime) && (preferredEnd >= startTime);
            boolean shouldShowStoreAvailable = showOnlyAvailable ? store.todaysStock > 0 : true;
            // A filter category of 0 lets every category pass. Any other value must equal the
            // store's categoryId.
            boolean shouldShowStoreByCategory = ((filterCategory != 0) && (store.categoryId == filterCategory)) || filterCategory == 0;

            if (shouldShowStoreInTime && shouldShowStoreAvailable && shouldShowStoreByCategory
                    && store.businessName.toLowerCase().contains(searchText)) {
                filteredStores.add(store);
            }
        }

        return filteredStores;
    }

    @Override
    public void reset(){
        if(googleMap != null) {
            showStores(filterByPreferences(filterByVisibleBounds(cachedStores)));
            pendingMapUpdate = false;
        }
        else{
            pendingMapUpdate = true;
        }
    }

    /**
     * Reads the first two colon-separated fields as hours and minutes and ignores any further
     * field. For example, "18:30" gives 18*3600 + 30*60 = 66600. Input without a colon throws an
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw a NumberFormatException.
     */
    private int parseTimeToSeconds(String time){
        String[] timeParts = time.split(":");

        return (Integer.parseInt(timeParts[0]) * 3600) + (Integer.parseInt(timeParts[1]) * 60);
    }

    /**
     * Needs a non-null googleMap. Every caller either checks it first or runs from a map listener.
     */
    private List<Store> filterByVisibleBounds(List<Store> inputStores){
        List<Store> filteredStores = new ArrayList<>();
        LatLngBounds visibleArea = googleMap.getProjection().getVisibleRegion().latLngBounds;
        for (Store store : inputStores) {
            if (visibleArea.contains(store.getPosition())) {
                filteredStores.add(store);
            }
        }


        return filteredStores;
    }

    /**
     * Handles a permission answer for this fragment. If granted, it turns on the my-location layer
     * when the map exists and then centres on the device at zoom 13. If denied with a rationale
     * due, it shows the explanation dialog. If denied without one, nothing happens.
     */
    public void onLocationPermissionResult(boolean permissionGranted, boolean shouldShowRequestPermissionRationale){
        if(permissionGranted) {

            if(googleMap != null){
                // The granted flag is checked against the real permission state again before the
                // my-location layer is enabled.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                } else {
                    googleMap.setMyLocationEnabled(false);
                }
            }
            LocationManager.getInstance(getContext()).requestLocation(false, new LocationManager.LocationListener() {
                @Override
                public void onLocationResolved(@NonNull LatLng location) {
                    // The map is checked here as well, since the location may resolve after the
                    // fragment is destroyed.
                    if(googleMap != null && (location.latitude != 0 && location.longitude != 0)){
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), 13.0F));
                    }
                }

                @Override
                public void onLocationUnavailable() {

                }
            });
        }
        else{
            if(shouldShowRequestPermissionRationale){
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.txt_location_rationale);
                builder.setTitle(R.string.txt_location_title);
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.txt_ok, (dialog, which)-> dismissDialog(dialog, which));
                // Kept in a field so onPause() can dismiss it if it is still showing.
                locationDialog = builder.create();
                locationDialog.show();
            }
        }
    }

    /**
     * Static because it uses only the dialog it is given.
     */
    private static void dismissDialog(DialogInterface dialog, int which){
        dialog.dismiss();
    }


    /**
     * Builds info windows from one inflated view that is reused for every marker, so each branch
     * sets the visibility of the time and logo views itself.
     */
    public class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        TextView titleView;
        TextView timeView;
        ImageView logoView;
        private View contentView;

        public InfoWindowAdapter(){

            // Inflated once, at construction in onMapReady, with no parent.
            contentView = getActivity().getLayoutInflater().inflate(R.layout.map_info_window, null);
            titleView  = contentView.findViewById(R.id.tvMapTitle);
            timeView  = contentView.findViewById(R.id.tvStoreTime);

            logoView  = contentView.findViewById(R.id.imMapLogo);
        }

        @Override
        public View getInfoWindow(Marker marker) {

            // Rebuilt on every call: markerStores gets every visible store for which marker.getPosition()
            // equals store.getPosition(). The info window click listener and the multi-store popup both read
            // this list afterwards.
            markerStores.clear();
            for (Store store : visibleStores)
            {
                if (marker.getPosition().equals(store.getPosition()))
                {
                    markerStores.add(store);
                }
            }

            // With exactly one store at the position, the window shows that store's logo, name and
            // pickup time. With several, it shows only a count title.
            if(markerStores.size() == 1) {
                logoView.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);

                // When the image path is set, the logo is requested at logoSize square with a
                // placeholder, but only while the network is available. Without a path, the
                // default logo is loaded.
                if (!Util.isNullOrEmpty(selectedStore.imagePath)) {

                    if (Util.isNetworkAvailable(getActivity())) {

                        Glide.with(FragmentMap.this).load(selectedStore.imagePath)
                                .apply(RequestOptions.centerCropTransform()
                                        .override(logoSize, logoSize)
                                        .placeholder(R.drawable.default_logo))
                                .addListener(new MarkerCallBack(marker, selectedStore.imagePath, logoView)).into(logoView);

                    }

                } else {
                    Util.loadResourceImage(getActivity(), R.drawable.default_logo, logoView);
                }


                // The single-store branch fills in from selectedStore, the store recorded by the
                // last item click, not from markerStores.
                titleView.setText(selectedStore.businessName);

                if(!selectedStore.isStoreOpen()){
                    timeView.setText(R.string.txt_closed);
                }
                else{
                    String line = selectedStore.getPickupStartTime() + " - " + selectedStore.getPickupEndTime();
                    // A pickup day offset of 1 prefixes the time range with the localized
                    // "tomorrow" label, for example "Tomorrow: 18:00 - 19:00".
                    if(selectedStore.pickupDayOffset == 1)
                        line = FragmentMap.this.getString(R.string.txt_tomorrow) + ": " + line;
                    timeView.setText(line);
                }
            }
            else{
                // The same formatted count title as the multi-store popup.
                String title = String.format(FragmentMap.this.getString(R.string.txt_multi_stores_map_view_popup_title), markerStores.size());
                titleView.setText(title);
                timeView.setVisibility(View.GONE);
                logoView.setVisibility(View.GONE);
            }
            return contentView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // getInfoWindow above always returns a view, so the map does not fall back to this
            // method.
            Log.d("Same", "onRestaurantClick : getInfoContents");
            return null;
        }

    }
}
