/*
 * Hosts the store detail screen. It reads the launching intent's extras, picks one of two view
 * layouts by a flag, and wires a model, navigator and view into a presenter. The presenter is
 * built, and so starts loading the store, before the view becomes the content; it attaches itself
 * to the model only in onResume. Back and up navigation both end in onBackPressed, which goes home
 * when the screen came from a deeplink.
 */
package com.app.tgtg.activities.user.storedetail;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.Store;
import com.leanplum.annotations.Variable;

public class StoreDetailActivity extends ActivityBase {

	/**
	 * Read in each onCreate to choose between StoreDetailView and StoreDetailViewOld; marked as a
	 * Leanplum variable.
	 */
	@Variable public static boolean showNewStoreDetail;

	private StoreDetailPresenter presenter;
	private Store                store;
	boolean fromDeeplink;

	@Override
	protected void onCreate (final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setTheme(R.style.AppTheme_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		StoreDetailContract.View view;
		if (showNewStoreDetail) {
			view = new StoreDetailView(this);
		} else {
			view = new StoreDetailViewOld(this);
		}
		StoreDetailContract.Model model = new StoreDetailModel(this);

		// Get parameters from parent activity (if there are any)
		int storeId = getIntent().getIntExtra("created_by", 0);
		store = getIntent().getParcelableExtra("store");
		fromDeeplink = getIntent().getBooleanExtra("is_deeplink", false);
		int listIndex = getIntent().getIntExtra("list_index", -1);
		// Analytics source: the map flag wins over the deeplink flag, so both true gives "map" and
		// neither gives "findFood".
		String source = getIntent().getBooleanExtra("from_map", false) ? "map" : fromDeeplink ? "referral" : "findFood";

		StoreDetailContract.Navigator navigator = new StoreDetailNavigator(this);
		presenter = new StoreDetailPresenter(model, navigator, view, storeId, store, source, listIndex);
		view.setPresenter(presenter);

		setContentView((View) view);
		onContentViewSet();

		Toolbar mToolbar = findViewById(R.id.toolbar);
		if (mToolbar != null) {
			setTitle("");
			setSupportActionBar(mToolbar);
			mToolbar.setNavigationOnClickListener(this::onNavigationClick);
		}
	}

	private void onNavigationClick (View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed () {

		if (fromDeeplink) {
			Navigation.navigateHome(this);
		} else {
			super.onBackPressed();
		}

		// Runs after either branch, so the screen also closes with the slide animation after
		// navigating home.
		finish();
		overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
	}

	@Override public boolean onSupportNavigateUp () {

		onBackPressed();
		return true;
	}

	@Override protected void onResume () {

		super.onResume();
		presenter.start();
	}
}
