/*
 * Fetches one store from the API on an IO thread and delivers the result on the main thread. A
 * good result goes to the attached presenter. A missing result or an error shows a toast and
 * returns home. The request is added to the activity's disposables. A successful load also records
 * analytics: a store view with its source and, when stock is above zero, an available-product
 * event.
 */
package com.app.tgtg.activities.user.storedetail;

import android.widget.Toast;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.analytics.AnalyticsManager;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.StoreResult;
import com.app.tgtg.model.TrackingEvent;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.TimeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class StoreDetailModel implements StoreDetailContract.Model {

	StoreDetailContract.Presenter presenter;
	ActivityBase activity;

	public StoreDetailModel (ActivityBase activity) {

		this.activity = activity;
	}

	@Override
	public void attachPresenter (StoreDetailContract.Presenter presenter) {

		this.presenter = presenter;
	}

	@Override
	public void loadStore (final int storeId, final String source) {

		// The current time and the user id are sent with the store id.
		activity.addDisposable(TooGoodToGoApi.getInstance().getService().getBusiness(
				storeId,
				TimeUtil.getCurrentTime(),
				UserDataManager.getInstance().getUserData().getUserId()
		)
						 .subscribeOn(Schedulers.io())
						 .observeOn(AndroidSchedulers.mainThread())
						 .subscribe(store -> onStoreLoaded(source, store), this::onLoadError));
	}

	private void onStoreLoaded (final String source, final StoreResult result) throws Exception {

		// An empty response is handled the same way as a failed load.
		if (result == null || result.business == null) {
			Toast.makeText(activity, activity.getString(R.string.txt_could_not_load_store), Toast.LENGTH_SHORT).show();
			Navigation.navigateHome(activity);
			return;
		}

		if (result.business.todaysStock > 0) {
			EventTrackingManager.getInstance().trackEvent(TrackingEvent.CORE_AVAILABLE_PRODUCT_PRESENTED);
		}

		AnalyticsManager.getInstance(activity).trackStoreView(result.business.businessName, Integer.toString(result.business.id), source);
		// presenter stays null until attachPresenter runs, which the presenter does in start().
		presenter.showStore(result.business);
	}

	private void onLoadError (final Throwable throwable) throws Exception {

		Toast.makeText(activity, activity.getString(R.string.txt_could_not_load_store), Toast.LENGTH_SHORT).show();
		Navigation.navigateHome(activity);
	}
}
