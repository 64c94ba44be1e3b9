/*
 * Turns presenter requests into screen changes on the hosting activity: checkout with a
 * shared-element transition, the browser for a website, or a map for the store's address and
 * coordinates.
 */
package com.app.tgtg.activities.user.storedetail;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.app.tgtg.Navigation;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.user.purchase.checkout.CheckoutActivity;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.model.Store;
import com.app.tgtg.model.TrackingEvent;

public class StoreDetailNavigator implements StoreDetailContract.Navigator {

	ActivityBase activity;

	public StoreDetailNavigator (ActivityBase activity) {

		this.activity = activity;
	}

	@Override
	public void openCheckout (final Store store, final int listIndex, Pair<View, String>[] sharedElements) {

		// Records the purchase start before the checkout activity is launched.
		EventTrackingManager.getInstance().trackEvent(TrackingEvent.CORE_PURCHASE_STARTED);

		Intent intent = new Intent(activity, CheckoutActivity.class);
		intent.putExtra("store", store);
		// Checkout receives the store and its list position under the same extra keys that the
		// detail screen reads.
		intent.putExtra("list_index", listIndex);

		activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElements).toBundle());
	}

	@Override
	public void openWebsite (final String website) {

		Navigation.openUrlInBrowser(activity, website);
	}

	@Override
	public void openMap (final Store store) {

		Navigation.openMap(activity, store.businessAddress, store.latitude, store.longitude);
	}
}
