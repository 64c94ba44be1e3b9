/*
 * Shows a paged list of stores around a chosen location and fills in the paging hooks of
 * FragmentPagedList. The caller gets coordinates through loadData, builds the request in
 * createCall, and turns responses into rows in toItems. handleResponse then decides which error
 * view to show when the list is empty. userData and libFile are set in onStart and read by
 * loadData, so loading must not start before onStart. EventBus handlers react to taps on the
 * far-away card and on suggest-store only between onStart and onStop, and handleIntent applies
 * favorite changes or a refresh.
 */
package com.app.tgtg.activities.user.main.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.storedetail.StoreDetailActivity;
import com.app.tgtg.adapters.RecyclerViewItems.FarAwayCardItem;
import com.app.tgtg.adapters.RecyclerViewItems.RestaurantItem;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.customview.ErrorView;
import com.app.tgtg.customview.LocationPickerErrorView;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.events.DismissFarAwayCardEvent;
import com.app.tgtg.events.LocationEvent;
import com.app.tgtg.events.NotifyMeClickEvent;
import com.app.tgtg.events.SuggestStoreClickEvent;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.LocationManager;
import com.app.tgtg.model.Store;
import com.app.tgtg.model.StoreFilter;
import com.app.tgtg.model.StoreListResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.TimeUtil;
import com.google.android.gms.maps.model.LatLng;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class FragmentRestaurants extends FragmentPagedList<StoreListResult, AbstractItem<?, ?>> {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private UserData userData;
    private LibFile libFile;
    private MainActivity mainActivity;
    private LocationPickerErrorView locationPickerErrorView;

    /**
     * Cleared by the first LocationEvent of TYPE_LOCATION; handleLocationEvent is the only code
     * that reads it.
     */
    private boolean initialLocation = true;

    public static FragmentRestaurants newInstance() {
        return new FragmentRestaurants();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_restaurants, null);
        ButterKnife.bind(this, rootView);

        onBundleRestored(savedInstanceState);

        setupRecycler();

        // Both error views wrap views inside rootView, so they must be created after inflation,
        // and updateErrorView must run after errorView exists.
        errorView = new ErrorView(rootView);
        locationPickerErrorView = new LocationPickerErrorView(rootView);

        updateErrorView();
        locationPickerErrorView.hide();

        // The cast requires a MainActivity host; showLocationUnavailable and handleResponse call
        // into mainActivity.
        mainActivity = (MainActivity) getActivity();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the @Subscribe handlers run only while the fragment
        // is started.
        EventBus.getDefault().register(this);
        userData = UserDataManager.getInstance().getUserData();
        libFile = LibFile.getInstance(getContext());

        // The location prompt is only considered when the saved label is "Your location" and no fix
        // is available.
        if (libFile.getLocation().equalsIgnoreCase("Your location")) {
            if(!LocationManager.getInstance(getContext()).isLocationAvailable()) {
                showLocationPrompt();
            }
        }

        // The reload is skipped when getAdapterItemCount() is nonzero, so restarting the fragment does not refetch.
        if (fastItemAdapter.getAdapterItemCount() == 0) {
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The picker error is always hidden here, but errorView is hidden only once a location fix
        // exists, so a missing-location error stays after returning from settings.
        locationPickerErrorView.hide();
        if (LocationManager.getInstance(getContext()).isLocationAvailable()) {
            errorView.hide();
        }
    }

    /**
     * Picks one of three prompts. Without fine-location permission, when no rationale would be
     * shown but the app already asked, the button opens app settings. Otherwise, without
     * permission, the button requests it. With permission but the provider off, the button opens
     * location settings. With both present nothing is shown.
     */
    private void showLocationPrompt() {
        LibFile libFile = LibFile.getInstance(getContext());
        LocationManager locManager = LocationManager.getInstance(getContext());

        if(!locManager.hasFineLocationPermission()) {

            if(!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) && libFile.hasAskedForLocation()) {
                showErrorWithAction(R.drawable.ic_warning_black_72dp, R.string.txt_enable_location_or_use_map, R.string.txt_enable, this::openAppSettings);
            } else {
                showErrorWithAction(R.drawable.ic_warning_black_72dp, R.string.txt_we_need_location_permission, R.string.txt_allow_location, (view) -> requestLocationPermission(libFile, view));
            }

        } else if(!LocationManager.getInstance(getContext()).isLocationProviderEnabled()) {
            showErrorWithAction(R.drawable.ic_warning_black_72dp, R.string.txt_enable_location_or_use_map, R.string.txt_enable, this::openLocationSettings);
        }
    }

    private void requestLocationPermission(LibFile libFile, View view) {
        ActivityCompat.requestPermissions(getActivity(), new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION}, 201);
        // Recording the ask lets the next prompt tell a first request apart from a repeated
        // denial.
        libFile.setAskedForLocation(true);
    }

    private void openAppSettings(View view) {
        // The package: URI points the settings screen at this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 123);
    }

    private void openLocationSettings(View view) {
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 123);
    }

    /**
     * Only ever hides errorView; it never shows it.
     */
    public void updateErrorView() {
        if(LocationManager.getInstance(getContext()).isLocationAvailable()) {
            errorView.hide();
        }
    }

    @Override
    protected void setupRecycler() {
        super.setupRecycler();
    }

    @Override
    public void reset() {
        refresh();
    }

    protected void onBundleRestored(Bundle savedInstanceState) {

    }


    @Override
    public List<AbstractItem<?, ?>> toItems(Response<StoreListResult> response) {
        LibFile lib = LibFile.getInstance(getContext());
        UserData userData = UserDataManager.getInstance().getUserData();

        // Store the offset between the local clock and the server time
        if(response.isSuccessful()) {
            // Offset is local time minus server time: local 1,000,500 ms against server 1,000,000
            // ms stores 500, meaning the device clock runs 500 ms ahead.
            long clientLocalTimeOffset =  System.currentTimeMillis() - TimeUtil.toMillis(response.body().servertimeUtc);
            lib.setTimeOffset(clientLocalTimeOffset);
        }

        // Check if token is revoked
        if (response.body().statusCode == 401 && getActivity() instanceof ActivityBase) {
            new UserService(getContext()).forceLogout();
        }

        List<AbstractItem<?, ?>> items = new ArrayList<>();
        // One RestaurantItem per store, in the order the server sent them.
        for (Store store : response.body().info) {
            items.add(new RestaurantItem(store));
        }

        // The meal-available flag and the far-away card are only considered when the body reports
        // pageNo 2, no filter is active and the search text is empty.
        if (response.body().pageNo == 2 && !lib.getStoreFilter(userData.getUserId()).isActive() && lib.getSearchText(userData.getUserId()).isEmpty()) {

            // With no store items this stays 0.0, which passes the under-10.0 check below and
            // fails the far-away check unless the threshold is negative.
            double lowestDistance = 0.0;

            // Uses the distance of the first store item in response order, then stops.
            for(AbstractItem<?, ?> item : items) {
                if(item instanceof RestaurantItem) {
                    lowestDistance = ((RestaurantItem) item).getStore().distance;
                    break;
                }
            }


            // Set at most once per user: the stored flag stops the attribute from being sent
            // again.
            if(!lib.hasHadMealAvailable(userData.getUserId()) && lowestDistance < 10.0) {
                EventTrackingManager.getInstance().setMealAvailableAttribute();
                lib.setHadMealAvailable(userData.getUserId(), true);
            }

            Log.d("FragmentRestaurants", "far away minimum: " + String.valueOf(EventTrackingManager.farAwayPromptDistance.value()));
            // The card goes in at index 0, where the dismiss handler looks for it; with a
            // threshold of 50 and a first distance of 80, it is added unless the user has
            // dismissed it.
            if(lowestDistance > EventTrackingManager.farAwayPromptDistance.value() && lib.shouldShowFarAwayCard(userData.getUserId())) {
                boolean notify = lib.getNotifyWhenStoreOpens(userData.getUserId());
                items.add(0,new FarAwayCardItem(notify));
            }
        }

        return items;
    }


    @Override
    protected void loadData(int page, boolean refreshPages) {
        // With the label "Your location" and no fix, or with "No selected location", only the
        // prompt is shown and nothing is fetched. With "Your location" and a fix, a fresh location
        // is requested. Any other label uses the saved coordinates.
        if((libFile.getLocation().equals("Your location") && !LocationManager.getInstance(getContext()).isLocationAvailable())
        || libFile.getLocation().equals("No selected location")) {
            showLocationPrompt();
        } else if (libFile.getLocation().equalsIgnoreCase("Your location")) {
            LocationManager.getInstance(getContext()).requestLocation(true, new LocationManager.LocationListener() {
                @Override
                public void onLocationResolved(@NonNull LatLng latLng) {
                    // Saving under the same label keeps later loads on this branch.
                    libFile.saveLocation(userData.getUserId(), latLng.latitude, latLng.longitude, "Your location");
                    // The qualified super reaches the base fetchPage from inside the anonymous
                    // listener.
                    FragmentRestaurants.super.fetchPage(page, latLng);
                }

                @Override
                public void onLocationUnavailable() {
                    showLocationUnavailable();
                }
            });
        } else {
            super.fetchPage(page, new LatLng(libFile.getLatitude(userData.getUserId()), libFile.getLongitude(userData.getUserId())));
        }
    }

    /**
     * Turns pull-to-refresh back on so the user can retry by swiping as well as with the button,
     * and sets the header to the no-location state.
     */
    protected void showLocationUnavailable() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
        }

        showErrorWithAction(R.drawable.ic_warning_black_72dp, R.string.txt_location_unavailable, R.string.txt_retry, this::onRetryClick);
        mainActivity.getMainView().setLocationHeader(true, R.string.txt_location_picker_no_selected_location, R.drawable.ic_place);
    }

    private void onRetryClick(View view) {
        retryLoad();
    }

    private void retryLoad() {
        // Hides the error before showing the spinner so the two don't overlap while refresh runs.
        errorView.hide();
        loadingProgressBar.setVisibility(View.VISIBLE);
        refresh();
    }

    @Override
    public boolean isEmpty(Response<StoreListResult> response) {
        // Counts on a non-null body.
        return response.body().info.size() == 0;
    }

    @Override
    public boolean isValid(Response<StoreListResult> response) {
        // A response is invalid only when a body is present with statusCode 401; a null body
        // counts as valid.
        if (response.body() != null) {
            return !(response.body().statusCode == 401);
        }
        return true;
    }

    @Override
    public void onItemClicked(AbstractItem<?, ?> item, View view, int position) {
        if (item instanceof RestaurantItem) {
            // created_by is the key handleIntent later uses to find this store's row again;
            // list_index carries the adapter position.
            Intent intent = new Intent(getContext(), StoreDetailActivity.class);
            intent.putExtra("created_by", ((RestaurantItem) item).getStore().createdBy);
            intent.putExtra("store", ((RestaurantItem) item).getStore());
            intent.putExtra("list_index", position);
            startActivityForResult(intent, 500, new Bundle());
            getActivity().overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
        }
    }

    @Override
    protected Call<StoreListResult> createCall(int page, @NonNull LatLng latLng) {
        UserData userData = UserDataManager.getInstance().getUserData();
        LibFile lib = LibFile.getInstance(getContext());
        // When search text is present, showOnlyAvailable is sent as 0, so searches also return
        // stores with nothing available.
        boolean isSearchActive = lib.getSearchText(userData.getUserId()).length() != 0;
        StoreFilter filter = lib.getStoreFilter(userData.getUserId());

        // Times are sent as HH:MM:00 with the minutes zero-padded
        String fromTime = filter.startHour + ":" + (filter.startMinute < 10 ? "0"+filter.startMinute : filter.startMinute) + ":00";
        String endTime = filter.endHour + ":" + (filter.endMinute < 10 ? "0"+filter.endMinute : filter.endMinute) + ":00";
        int category = filter.category;

        return TooGoodToGoApi.getInstance().getService().listStores(
                userData.getUserId(),
                userData.getUserToken(),
                "0",
                String.valueOf(latLng.latitude),
                String.valueOf(latLng.longitude),
                fromTime,
                endTime,
                TimeUtil.getCurrentTime(), page,
                lib.getSearchText(userData.getUserId()),
                filter.showOnlyAvailable && !isSearchActive ? 1 : 0,
                String.valueOf(category));
    }

    @Override
    public void handleIntent(Intent intent) {
        // favorite_changed is checked before refresh. For each row whose store matches created_by,
        // it sets fautoId to 1 or 0, moves likes by one and redraws the row. Example: favorite
        // true with likes 4 gives fautoId 1 and likes 5. A missing or zero created_by changes
        // nothing.
        if (intent.getBooleanExtra("favorite_changed", false)) {
            int createdBy = intent.getIntExtra("created_by", 0);
            if (createdBy > 0) {
                for (int pos = 0; pos < fastItemAdapter.getAdapterItemCount(); pos++) {
                    IItem item = fastItemAdapter.getAdapterItem(pos);
                    if (item instanceof RestaurantItem) {
                        RestaurantItem restaurantItem = (RestaurantItem) item;
                        if (restaurantItem.getStore().createdBy == createdBy) {
                            restaurantItem.getStore().fautoId = intent.getBooleanExtra("favorite", false) ? 1 : 0;
                            if (intent.getBooleanExtra("favorite", false)) {
                                restaurantItem.getStore().likes++;

                            } else {
                                restaurantItem.getStore().likes--;
                            }
                            fastItemAdapter.notifyItemChanged(pos);
                        }

                    }
                }
            }
        } else if (intent.getBooleanExtra("refresh", false)) {
            refresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void handleLocationEvent(LocationEvent event) {
        // Only flips initialLocation and logs; no reload is started here.
        if (event.getType() == LocationEvent.TYPE_LOCATION) {
            if (this.initialLocation) {

                this.initialLocation = false;
                Log.d("FragmentRestaurants", "reload() handleLocationEvent");

            }
        }
    }

    @Subscribe
    public void handleSuggestStoreClickEvent(SuggestStoreClickEvent event){
        UserData userData = UserDataManager.getInstance().getUserData();
        // Opens the suggestedStoreUrl of the Country matching the user's country code.
        Country country = Country.fromCode(userData.getCountry());
        Navigation.openUrlInBrowser(getActivity(), country.suggestedStoreUrl);
    }

    @Subscribe
    public void handleNotifyMeClickEvent(NotifyMeClickEvent event) {
        UserData userData = UserDataManager.getInstance().getUserData();
        LibFile lib = LibFile.getInstance(getContext());
        // Flips the stored per-user preference and reports the new value to tracking.
        boolean notify = !lib.getNotifyWhenStoreOpens(userData.getUserId());
        lib.setNotifyWhenStoreOpens(userData.getUserId(), notify);
        EventTrackingManager.getInstance().setNotifyForNearbyStores(notify);
    }
    @Subscribe
    public void handleDismissFarAwayCardEvent(DismissFarAwayCardEvent event) {
        UserData userData = UserDataManager.getInstance().getUserData();
        LibFile lib = LibFile.getInstance(getContext());

        // Removes only a card sitting at index 0, where toItems inserts it; storing the dismissal
        // stops toItems from adding it again.
        if (fastItemAdapter.getItem(0) instanceof FarAwayCardItem) {
            fastItemAdapter.remove(0);
            lib.setShowFarAwayCard(userData.getUserId(), false);
        }
    }

    @Override
    protected void handleResponse(Response<StoreListResult> response) {
        // Base handling runs first, so the item count below reflects this response.
        super.handleResponse(response);

        mainActivity.getMainPresenter().onStoresLoaded();

        if (fastItemAdapter.getAdapterItemCount() == 0) {
            UserData userData = UserDataManager.getInstance().getUserData();
            LibFile lib = LibFile.getInstance(getContext());
            // When the list is empty, an active filter or search text means there is a filter to
            // loosen. Otherwise there are no stores near the location, so the list is hidden and
            // the picker error offers to choose another location.
            if (lib.getStoreFilter(userData.getUserId()).isActive() || lib.getStoreFilter(userData.getUserId()).hasSearchText()) {
                locationPickerErrorView.hide();
                showError(R.drawable.icon_store, R.string.txt_list_nocontent_filters);
            } else {
                loadingProgressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                errorView.hide();
                locationPickerErrorView.showError(R.drawable.gps_opt_in, R.string.txt_location_picker_no_stores_near_you_error, this::openLocationPicker);
                locationPickerErrorView.show();
            }
        }
    }

    private void openLocationPicker(View view) {
        Navigation.openLocationPicker(getActivity());
    }
}
