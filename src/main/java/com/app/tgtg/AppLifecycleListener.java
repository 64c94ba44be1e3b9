/*
 * Reacts to the whole app entering the foreground. Each such start sends a heartbeat tracking
 * event, plus a second one for a logged-in user. It then passes the current time to the
 * location-picker store manager to ask whether its store list is due. If it is, all store
 * locations are fetched asynchronously and the response body goes back to that manager.
 */
package com.app.tgtg;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.LocationPickerStoreManager;
import com.app.tgtg.model.StoreListResult;
import com.app.tgtg.model.TrackingEvent;
import com.app.tgtg.model.UserDataManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppLifecycleListener implements LifecycleObserver {
    /**
     * MainApplication registers this on ProcessLifecycleOwner, so ON_START fires when the app as a
     * whole comes forward, not once per screen.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // app moved to foreground
        EventTrackingManager.getInstance().trackEvent(TrackingEvent.CORE_HEARTBEAT);

        if (UserDataManager.getInstance().isLoggedIn()) {
            EventTrackingManager.getInstance().trackEvent(TrackingEvent.CORE_HEARTBEAT_REGISTERED_USER);
        }

        if (LocationPickerStoreManager.getInstance().shouldFetchStores(System.currentTimeMillis())) {
            TooGoodToGoApi.getInstance().getService().listAllStoresLocations().enqueue(new Callback<StoreListResult>() {
                @Override
                public void onResponse(Call<StoreListResult> call, Response<StoreListResult> response) {
                    LocationPickerStoreManager.getInstance().setStoreListResult(response.body());
                }

                @Override
                public void onFailure(Call<StoreListResult> call, Throwable t) {

                }
            });
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        // app moved to background
    }
}
