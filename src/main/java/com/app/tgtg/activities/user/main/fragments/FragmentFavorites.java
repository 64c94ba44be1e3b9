/*
 * Shows the current user's favourite stores as a paged, clickable list loaded from the
 * TooGoodToGoApi listFavoriteStores endpoint. onCreateView builds and binds the view, sets up the
 * recycler and a hidden ErrorView, and then calls refresh. loadData first asks LocationManager for
 * a position, then passes the page number and that position (or null) to the inherited fetchPage.
 * createCall builds the request from the stored user id and token. The other overrides tell
 * FragmentPagedList how to check, detect empty and convert responses, and what to show when no
 * items remain.
 */
package com.app.tgtg.activities.user.main.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.user.storedetail.StoreDetailActivity;
import com.app.tgtg.adapters.RecyclerViewItems.RestaurantItem;
import com.app.tgtg.customview.ErrorView;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.LocationManager;
import com.app.tgtg.model.Store;
import com.app.tgtg.model.StoreListResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.services.user.UserService;
import com.google.android.gms.maps.model.LatLng;
import com.mikepenz.fastadapter.IItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FragmentFavorites extends FragmentPagedList<StoreListResult, RestaurantItem> {


    public static FragmentFavorites newInstance() {
        return new FragmentFavorites();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The value returned by the superclass call is discarded; this layout, inflated without a
        // parent, becomes rootView.
        rootView = inflater.inflate(R.layout.fragment_favourites, null);
        ButterKnife.bind(this, rootView);
        setupRecycler();
        errorView = new ErrorView(rootView);
        errorView.hide();
        // Loading starts only after the recycler and error view above are set up.
        refresh();
        return rootView;
    }

    @Override
    protected void setupRecycler() {
        super.setupRecycler();
    }

    @Override
    public List<RestaurantItem> toItems(Response<StoreListResult> result) {
        // 401: the session is no longer valid, so the user is logged out
        if(result.body().statusCode == 401) {
            // Logout is forced only when the host is an ActivityBase, and the stores below are
            // still converted in either case.
            if(getActivity() instanceof ActivityBase) {
                new UserService(getContext()).forceLogout();
            }
        }
        List<RestaurantItem> list = new ArrayList<>();
        for (Store store : result.body().info) {
            Log.d("Favourites","rest: " + store.businessName + ", " + store.createdBy);
            list.add(new RestaurantItem(store));
        }
        // The page size comes from the response's limit, so every converted page updates it.
        pageSize = result.body().limit;
        return list;
    }

    @Override
    public boolean isEmpty(Response<StoreListResult> result) {
        return result.body().info.size() == 0;
    }

    @Override
    public boolean isValid(Response<StoreListResult> result) {
        // A 401 status marks the response invalid; any other status code passes.
        if(result.body().statusCode == 401) return false;
        return true;
    }


    @Override
    public void onItemClicked(RestaurantItem item, View view, int position) {

        // The store owner id, the store itself and its list position go to the detail screen,
        // which is launched for a result so onActivityResult can prune the list.
        Intent intent = new Intent(getContext(), StoreDetailActivity.class);
        intent.putExtra("created_by", item.getStore().createdBy);
        intent.putExtra("store", item.getStore());
        intent.putExtra("list_index", position);
        startActivityForResult(intent, 100, new Bundle());
        getActivity().overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    @Override
    protected void loadData(final int page, boolean forceNewLocation) {

        // If a location resolves, its coordinates are used; otherwise the page is still fetched
        // with a null location, which createCall sends as "0" for both coordinates.
        LocationManager.getInstance(getContext()).requestLocation(forceNewLocation, new LocationManager.LocationListener() {
            @Override
            public void onLocationResolved(@NonNull LatLng latLng) {
                FragmentFavorites.super.fetchPage(page, latLng);

            }

            @Override
            public void onLocationUnavailable() {
                FragmentFavorites.super.fetchPage(page, null);
            }
        });

    }

    @Override
    protected Call<StoreListResult> createCall(int page, @NonNull LatLng location) {
        UserData userData = UserDataManager.getInstance().getUserData();

        // The third argument is a fixed "0", and the timestamp is the device's current local time
        // formatted as year-month-day hours:minutes:seconds.
        return TooGoodToGoApi.getInstance().getService().listFavoriteStores(userData.getUserId(),
                userData.getUserToken(),
                "0",
                location ==  null ? "0" : String.valueOf(location.latitude),
                location ==  null ? "0" : String.valueOf(location.longitude),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())),
                page);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (data.getBooleanExtra("favorite_changed", false)) {
                int storeId = data.getIntExtra("created_by", 0);
                // A missing created_by extra reads as 0, so only positive ids lead to a removal.
                if(storeId > 0) {
                    // Drop the store whose favourite state changed from the list
                    for (int i = 0; i < fastItemAdapter.getAdapterItemCount(); i++) {
                        IItem item = fastItemAdapter.getAdapterItem(i);
                        if (item instanceof RestaurantItem) {
                            if (((RestaurantItem) item).getStore().createdBy == storeId)
                                fastItemAdapter.remove(i);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void handleResponse(Response<StoreListResult> response) {
        super.handleResponse(response);
        // After the superclass handles the response, an empty adapter shows the no-favourites
        // message with a store icon.
        if(fastItemAdapter.getAdapterItemCount() == 0){
            showError(R.drawable.icon_store, R.string.txt_no_favorite);
        }
    }
}
