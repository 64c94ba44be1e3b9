/*
 * Holds the store on screen, turns its fields into view calls and handles the screen's taps. The
 * constructor shows any store passed in the intent at once. It then always asks the model for a
 * fresh copy, which comes back through showStore and replaces the held store. The favourite,
 * website, map and buy actions act on that held store and do nothing while it is null.
 */
package com.app.tgtg.activities.user.storedetail;

import android.annotation.SuppressLint;

import com.app.tgtg.R;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.Store;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.UnitLocale;
import com.app.tgtg.util.Util;

import io.reactivex.schedulers.Schedulers;

public class StoreDetailPresenter implements StoreDetailContract.Presenter {

	private Store                      store;
	private int                        listIndex;
	private StoreDetailContract.View      view;
	private StoreDetailContract.Model     model;
	private StoreDetailContract.Navigator navigator;

	/**
	 * Set from fautoId in showStore and flipped locally by toggleFavorite.
	 */
	private boolean isFavorite;

	public StoreDetailPresenter (
			final StoreDetailContract.Model model, final StoreDetailContract.Navigator navigator,
			final StoreDetailContract.View view, final int storeId, final Store store, String source, final int listIndex) {

		this.navigator = navigator;
		this.model = model;
		this.view = view;

		this.store = store;
		this.listIndex = listIndex;

		// With no parcelled store the screen stays empty until the load completes.
		if (store != null) {
			showStore(store);
		}
		model.loadStore(storeId, source);
	}

	@Override
	public void showStore (final Store store) {

		this.store = store;

		view.setLogo(store.imagePath);
		view.setCoverImage(store.coverImage);
		view.setStoreName(store.businessName);

		// A positive fautoId marks the store as a favourite; 0 or less means it is not one.
		isFavorite = store.fautoId > 0;
		view.setIsFavorite(isFavorite);
		view.setFavoriteCount(store.likes);

		int resource = R.drawable.ic_stock_24dp;

		// Icon choice: 0 shows no stock, 1 shows one left, and any other value keeps the default
		// stock icon.
		if (store.todaysStock == 0) {
			resource = R.drawable.ic_no_stock_24dp;
		} else if (store.todaysStock == 1) {
			resource = R.drawable.ic_one_stock_left_24dp;
		}

		view.setStockIndicator(resource);

		// The label caps the count at five, so 7 shows "5+", 3 shows "3", and 0 shows the
		// nothing-to-save text.
		if (store.todaysStock > 5) {
			view.showStockLabel(R.string.txt_left_format, "5+");
		} else if (store.todaysStock >= 1) {
			view.showStockLabel(R.string.txt_left_format, Integer.toString(store.todaysStock));
		} else if (store.todaysStock == 0) {
			view.setStockLabel(R.string.txt_nothing_to_save);
		}

		view.setPrice(UnitLocale.formatPrice(store.newPrice, store.currency));

		// An old price of 0 means there is no earlier price to show.
		if (store.oldPrice == 0) {
			view.hideOldPrice();
		} else {
			view.setOldPrice(UnitLocale.formatPrice(store.oldPrice, store.currency));
		}

		view.setStoreDescription(store.businessDescription);

		if (store.businessWebsite == null || store.businessWebsite.isEmpty()) {
			view.hideHomepage();
		} else {
			view.setHomepage(store.businessWebsite);
		}

		if (store.businessAddress != null && !store.businessAddress.isEmpty()) {
			view.setAddress(store.businessAddress);
		} else {
			view.setAddress("???");
		}

		// Both times at 00:00 mark a closed store. Otherwise a pickup day offset of 1 flags the
		// window as tomorrow.
		if ("00:00".equals(store.getPickupStartTime()) && "00:00".equals(store.getPickupEndTime())) {
			view.setPickupTime(R.string.txt_closed);
		} else {
			view.showPickupTime(store.getPickupStartTime(), store.getPickupEndTime(), store.pickupDayOffset == 1);
		}

		view.setBuyButtonEnabled(store.todaysStock != 0);

		if (store.todaysStock == 0) {
			view.showSoldOut();
		}
	}

	@Override
	public void showFoodInfo () {

		view.showFoodInfoDialog(R.string.txt_toolbar_food_info_title, R.string.txt_food_info_title, R.string.txt_food_info_description, R.string.txt_food_info_btn_ok);
	}

	@SuppressLint("CheckResult")
	@Override
	public void toggleFavorite () {

		if (store == null) {
			return;
		}

		// The favourite state and like count change in the view before the request is sent. The
		// request runs on an IO thread, and its handlers take no action on either outcome.
		isFavorite = !isFavorite;
		if (isFavorite) {
			store.likes++;
		} else {
			store.likes--;
		}

		view.setFavoriteCount(store.likes);
		view.setIsFavorite(isFavorite);
		view.showFavoriteChange(-1, store.createdBy, isFavorite);

		UserData data = UserDataManager.getInstance().getUserData();
		if (isFavorite) {
			TooGoodToGoApi.getInstance().getService().addFavorite(
					data.getUserId(),
					data.getAccessToken(),
					store.id + "")
					  .subscribeOn(Schedulers.io())
					  .subscribe(StoreDetailPresenter::onFavoriteSuccess, StoreDetailPresenter::onFavoriteError);
		} else {
			TooGoodToGoApi.getInstance().getService().removeFavorite(
					data.getUserId(),
					data.getAccessToken(),
					store.id + "")
					  .subscribeOn(Schedulers.io())
					  .subscribe(StoreDetailPresenter::onUnfavoriteSuccess, StoreDetailPresenter::onUnfavoriteError);
		}
	}

	private static void onFavoriteSuccess (final PostResult postResult) throws Exception {
	}

	private static void onFavoriteError (final Throwable throwable) throws Exception {
	}

	private static void onUnfavoriteSuccess (final PostResult postResult) throws Exception {
	}

	private static void onUnfavoriteError (final Throwable throwable) throws Exception {
	}

	@Override
	public void openWebsite () {

		if (store != null && store.businessWebsite != null && !store.businessWebsite.isEmpty()) {
			navigator.openWebsite(store.businessWebsite);
		}
	}

	@Override
	public void openMap () {

		if (store != null && !Util.isNullOrEmpty(store.businessAddress)) {
			navigator.openMap(store);
		}
	}

	@Override
	public void onBuyClicked () {

		if (store == null) {
			return;
		}

		// When confirmAdvanceOrder returns true this call ends here, and the method itself is
		// passed as the runnable.
		if (!view.confirmAdvanceOrder(store.pickupDayOffset, R.string.txt_important, R.string.txt_buy_for_tomorrow_prompt, this::onBuyClicked)) {
			if (store.todaysStock > 0) {
				// Fades the view to transparent over 200 ms and opens checkout once the animation
				// ends.
				view.animateTransition(0.0f, 200, this::openCheckout);
			} else {
				// With no stock, the closed dialog shows the pickup window, for example "17:00 -
				// 18:00".
				String pickupTimes = store.getPickupStartTime() + " - " + store.getPickupEndTime();
				view.showClosedDialog(
						pickupTimes,
						R.string.txt_closed_for_orders,
						R.string.txt_closed_for_orders_description,
						R.string.txt_pickup_hours,
						R.string.txt_close);
			}
		}
	}

	private void openCheckout () {

		navigator.openCheckout(store, listIndex, view.getSharedElements());
	}

	@Override
	public void start () {

		model.attachPresenter(this);
		// Called from the activity's onResume, so each resume reattaches the presenter and fades
		// the view back to full opacity over 500 ms.
		view.animateAlpha(1.0f, 500);
	}
}
