/*
 * Defines the four roles of the store detail screen and how they talk. The model loads a store and
 * hands it to the presenter. The presenter pushes its fields into the view and sends navigation to
 * the navigator, and the view reports taps back to the presenter. Integer parameters named
 * resource, format or Res are Android resource ids supplied by the presenter.
 */
package com.app.tgtg.activities.user.storedetail;

import androidx.core.util.Pair;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.model.Store;

public interface StoreDetailContract {

	interface View extends BaseView<Presenter> {

		void setLogo (String url);

		void setStockIndicator (int resource);

		void setStockLabel (int resource);

		void showStockLabel (int format, String stock);

		void setCoverImage (String url);

		void setStoreName (String name);

		void setPickupTime (int resource);

		void setIsFavorite (boolean isFavorite);

		void setFavoriteCount (int likes);

		void setStoreDescription (String description);

		void setPrice (String price);

		void setOldPrice (String price);

		void hideOldPrice ();

		void setHomepage (String url);

		void hideHomepage ();

		void setAddress (String address);

		void setBuyButtonEnabled (boolean enabled);

		void showFavoriteChange (final int storeId, final int createdBy, final boolean isFavorite);

		void showFoodInfoDialog (int toolbarTitleRes, int titleRes, int messageRes, int confirmButtonRes);

		/**
		 * The presenter goes on to checkout or the closed dialog only when this returns false, and
		 * it passes its own onBuyClicked as the runnable.
		 */
		boolean confirmAdvanceOrder (int pickupDayOffset, int titleResource, int messageResource, Runnable runnable);

		Pair<android.view.View, String>[] getSharedElements ();

		void showClosedDialog (String pickupTimes, int titleResource, int messageResource, int pickupHoursResource, int closeButtonResource);

		void showSoldOut ();

		void showPickupTime (String pickupStart, String pickupEnd, boolean isTomorrow);

		void animateAlpha (float alpha, final int duration);

		void animateTransition (float alpha, final int duration, final Runnable onAnimationEnd);
	}

	interface Presenter extends BasePresenter {

		void showStore (Store store);

		void showFoodInfo ();

		void toggleFavorite ();

		void openWebsite ();

		void openMap ();

		void onBuyClicked ();
	}

	interface Model {

		/**
		 * Results reach the presenter given to attachPresenter, so that presenter must be attached
		 * before the load completes.
		 */
		void loadStore (int storeId, final String source);

		void attachPresenter (StoreDetailContract.Presenter presenter);
	}

	interface Navigator {

		void openMap (Store store);

		void openCheckout (Store store, int listIndex, Pair<android.view.View, String>[] sharedElements);

		void openWebsite (String website);
	}
}
