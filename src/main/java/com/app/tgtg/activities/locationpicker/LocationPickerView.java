/*
 * Runs a location-picking screen: a map with a fixed centre marker, a search field whose
 * autocomplete predictions fill a list in a bottom sheet, and a tappable store count. It acts as
 * the view side of a presenter contract. setupView inflates and binds the layout and starts the
 * map asynchronously; onMapReady hands control to the presenter, which calls setupMap before
 * stores can be clustered. Touch interception and global-layout listeners drive the marker lift
 * animation, keyboard-driven sheet expand and collapse, and the sheet's peek height. Flags such as
 * markerHidden, locationSelected, keyboardVisible and reportCameraChanges carry state between
 * these listeners, and most callbacks call the presenter, so setPresenter has to run before they
 * fire.
 */
package com.app.tgtg.activities.locationpicker;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.Store;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.TextChangedWatcher;
import com.app.tgtg.util.Util;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

//this class shows and manages the views - it's pretty dense since a lot of stuff goes on here
public class LocationPickerView extends ConstraintLayout implements LocationPickerContract.View, OnMapReadyCallback {
	
	/**
	 * Set only in onMapReady; setupMap, getBounds, getLocation, getZoomLevel and several click
	 * handlers dereference it, so they assume the map has loaded.
	 */
	private GoogleMap googleMap;
	@BindView(R.id.searchField)
	EditText searchField;
	@BindView(R.id.tvHintText)
	TextView tvHintText;
	@BindView(R.id.ivClose)
	ImageView ivClose;
	@BindView(R.id.btnUseLocation)
	Button btnUseMarkedLocation;
	@BindView(R.id.tvUseCurrentLocationBtn)
	LinearLayout tvUseCurrentLocationBtn;
	@BindView(R.id.bottomSheet)
	LinearLayout bottomSheet;
	@BindView(R.id.map_view)
	MapView mapView;
	@BindView(R.id.marker)
	ImageView marker;
	@BindView(R.id.shadowMarker)
	ImageView shadowMarker;
	@BindView(R.id.bottomSheetBehaviorLayout)
	LinearLayout bottomSheetBehaviorLayout;
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.description)
	TextView description;
	@BindView(R.id.btnHideBottomSheet)
	ImageView btnHideBottomSheet;
	@BindView(R.id.root)
	CoordinatorLayout rootView;
	@BindView(R.id.locationList)
	ListView locationList;
	@BindView(R.id.divider)
	ImageView divider;
	@BindView(R.id.topPanel)
	RelativeLayout topPanel;
	@BindView(R.id.numberLayout)
	LinearLayout numberLayout;
	@BindView(R.id.storeNumberDescription)
	TextView storeNumberDescription;
	@BindView(R.id.storeNumber)
	TickerView storeNumber;
	/**
	 * Replaced by each showPredictions call and null until the first predictions arrive, which is
	 * why several methods null-check it.
	 */
	private LocationListadapter listAdapter;
	/**
	 * Created in setupMap; setMarkerOnMap skips clustering while it is still null.
	 */
	private ClusterManager<Store> clusterManager;
	/**
	 * Zero means not yet measured; onInterceptTouchEvent captures it on the first touch and sets
	 * markerRaisedY 25 px above it, e.g. rest 800 gives raised 775.
	 */
	private float markerRestY;
	private float markerRaisedY;
	/**
	 * Casts the construction context, so the view must be created with a LocationPickerActivity
	 * context or construction throws ClassCastException.
	 */
	private LocationPickerActivity activity = (LocationPickerActivity) getContext();
	/**
	 * Becomes true the first time showUseLocationButton runs and is not reset in this class, so
	 * the button setup there happens once.
	 */
	private boolean locationSelected = false;
	private Bundle savedState;
	/**
	 * Mirrors whether the store count is shown; the first touch only requests the count while this
	 * is false.
	 */
	private boolean numberLayoutEnabled = false;
	private boolean overlayShown = false;
	/**
	 * True from setupView until showMarker; while true, setMarkerOnMap ignores store lists.
	 */
	private boolean markerHidden;
	private boolean keyboardVisible = false;
	/**
	 * Cleared when a prediction is picked and set again on the next camera idle; while false, the
	 * use-location button ignores clicks.
	 */
	private boolean reportCameraChanges = true;
	/**
	 * One-shot flag so the peek height is computed from the first layout pass only.
	 */
	private boolean needsPeekHeight = true;
	private LocationPickerContract.Presenter presenter;
	/**
	 * Read by MyClusterRenderer to choose its clustering threshold; refreshed in onMapReady and on
	 * each camera idle.
	 */
	private float zoomLevel;
	public BottomSheetBehavior bottomSheetBehavior;
	/**
	 * The bundle is held until setupView passes it to initMap, because MapView.onCreate needs it.
	 */
	public LocationPickerView(Context context, Bundle savedInstanceState) {
		super(context);
		this.savedState = savedInstanceState;
	}

  @Override
  public void setupView() {
	  inflate(getContext(), R.layout.location_picker, this);
	  // Binding has to follow inflate; the @BindView fields stay null until this call.
	  ButterKnife.bind(this);
	  markerHidden = true;
	  bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetBehaviorLayout);
	  
	  // Runs on the first layout, when the buttons have measured bottoms, and sets the peek height
	  // 12 dp below whichever button is visible; later changes go through animateSheetPeek.
	  btnUseMarkedLocation.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
	  	if (needsPeekHeight) {
	  		needsPeekHeight = false;
	  		if (btnUseMarkedLocation.getVisibility() == GONE) {
	  			bottomSheetBehavior
					.setPeekHeight(tvUseCurrentLocationBtn.getBottom() + Util.dpToPx(12));
			} else {
				bottomSheetBehavior.setPeekHeight(btnUseMarkedLocation.getBottom() + Util.dpToPx(12));
			}
	  		
		}
	  });
	  mapView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
		  // Snaps the marker back if a map layout change leaves it below its rest position; the
		  // zero checks skip this before the positions have been measured.
		  if (marker.getY() > markerRestY && marker.getY() != 0 && markerRestY != 0) {
			  resetMarkerPosition();
		  }
	  });
	  rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
		  Rect r = new Rect();
		  rootView.getWindowVisibleDisplayFrame(r);
		  int screenHeight = rootView.getRootView().getHeight();
		  int keypadHeight = screenHeight - r.bottom;
		  // keypadHeight is the screen height minus the bottom of the visible frame. For example,
		  // with a 2000 px screen and r.bottom at 1200, that is 800 px, above the 300 px
		  // threshold, so the keyboard counts as open. The keyboardVisible flag makes expandSheet
		  // and collapseSheet run once per open or close transition, not on every layout pass.
		  if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
			  // keyboard is opened
			  if (!keyboardVisible) {
				  expandSheet();
				  keyboardVisible = true;
			  }
		  } else {
			  // keyboard is closed
			  if (keyboardVisible) {
				  collapseSheet();
				  keyboardVisible = false;
			  }
		  }
  });
	  // Called here so the MapView is created with the bundle saved at construction.
	  initMap(savedState);
	  // The ticker animates only through the characters given here, so digits are supplied before
	  // any count is set.
	  storeNumber.setCharacterLists(TickerUtils.provideNumberList());
	  storeNumber.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_sans_pro_black));
	  storeNumber.setAnimationInterpolator(new DecelerateInterpolator());
	  searchField.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.search_icon), null, null, null);
	  // Only the collapsed and half-expanded states act, hiding the hint and the prediction list;
	  // the other cases do nothing.
	  bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
      switch (newState) {
	      case BottomSheetBehavior.STATE_DRAGGING:
		      break;
	      case BottomSheetBehavior.STATE_SETTLING:
		      break;
	      case BottomSheetBehavior.STATE_EXPANDED:
		      break;
	      case BottomSheetBehavior.STATE_COLLAPSED:
	      case BottomSheetBehavior.STATE_HALF_EXPANDED:
		      setHintVisible(false);
		      setSearchVisible(false);
		      break;
	      case BottomSheetBehavior.STATE_HIDDEN:
		      break;
      }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
  });
	  // The sheet starts collapsed.
	  bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
  }
	
	@Override
	public void collapseSheet() {
		bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		presenter.onSearchFinished(searchField.getText().toString());
		setUseLocationButtonVisible(true);
		setTopPanelVisible(true);
		presenter.showStoreCount();
		setHideSheetButtonVisible(false);
	}
	
	/**
	 * Called when the keyboard opens and when the search field gains focus; the prediction count
	 * sent to the presenter is 0 while no adapter exists.
	 */
	public void expandSheet() {
		bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		setHideSheetButtonVisible(true);
		presenter.onSearchStateChanged(listAdapter != null ? listAdapter.getCount() : 0,
			searchField.getText().toString());
		setTopPanelVisible(false);
		hideStoreCount();
		// The use-location button is hidden only after it has been shown once; before that its
		// visibility is left alone.
		if (locationSelected) {
			setUseLocationButtonVisible(false);
		}
	}
	
  @Override
  public void hideKeyboard() {
	  Util.hideKeyboard(activity);
  }
	
  public void clearLocationList() {
	  if (listAdapter != null)
		  listAdapter.clear();
  }
	
  @Override
  public void clearSearchFocus() {
	  searchField.clearFocus();
  }
	
	@Override
	public void setHideSheetButtonVisible(boolean visible) {
		btnHideBottomSheet.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void setTopPanelVisible(boolean visible) {
		if (visible) {
			// Showing waits 100 ms before fading in, while hiding starts at once; both fades last
			// 300 ms.
			topPanel.animate().alpha(1).setDuration(300).setStartDelay(100).start();
			
		} else {
			topPanel.animate().alpha(0).setDuration(300).setStartDelay(0).start();
		}
		
	}
	
	@Override
	public void setUseLocationButtonVisible(boolean visible) {
		btnUseMarkedLocation.setVisibility(visible ? VISIBLE : GONE);
	}
	
  @Override
  public void showMapOverlay() {
	  // View overlays need API 18 (JELLY_BEAN_MR2); overlayShown prevents stacking several dimming
	  // layers. Alpha is 255 × 0.4 = 102, about 40 % black.
	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && !overlayShown) {
		  final Drawable d = new ColorDrawable(Color.BLACK);
		  d.setBounds(0, 0, mapView.getWidth(), mapView.getHeight());
		  d.setAlpha((int) (255 * 0.4));
		  
		  // Add the overlay to the map
		  mapView.getOverlay().add(d);
		  overlayShown = true;
	  }
	  
  }
  
  @Override
  public void hideMapOverlay() {
	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && overlayShown) {
		  // clear removes every drawable from the map's overlay, not only the one added in
		  // showMapOverlay.
		  mapView.getOverlay().clear();
		  overlayShown = false;
	  }
  }
	
  public void initMap(Bundle savedInstanceState) {
	  // MapView needs onCreate forwarded before getMapAsync; onMapReady is called later.
	  mapView.onCreate(savedInstanceState);
	  mapView.getMapAsync(this);
  }
	
  @Override
  public void onMapReady(GoogleMap googleMap) {
	  // Stored before calling the presenter, which can then call setupMap and other methods that
	  // use googleMap.
	  this.googleMap = googleMap;
	  presenter.onMapReady();
	  zoomLevel = this.googleMap.getCameraPosition().zoom;
  }
	
	@Override
	public void setupMap(CameraUpdate update) {
		googleMap.moveCamera(update);
		googleMap.getUiSettings().setTiltGesturesEnabled(false);
		googleMap.getUiSettings().setZoomGesturesEnabled(true);
		googleMap.getUiSettings().setScrollGesturesEnabled(true);
		// Camera idle drives store count updates and clustering zoom; it is the only place
		// reportCameraChanges is set back to true.
		googleMap.setOnCameraIdleListener(this::onCameraIdle);
		
		// Each setupMap call creates a new cluster manager, replacing the one setMarkerOnMap uses.
		clusterManager = new ClusterManager<Store>(activity, googleMap);
		clusterManager.setRenderer(new MyClusterRenderer(activity, googleMap, clusterManager));
	}
  
  	private void onCameraIdle() {
  			// Refreshes the count first, then records the zoom that the cluster renderer reads,
  			// then re-enables location picking after a prediction-driven camera move.
  			presenter.updateStoreCount();
  			zoomLevel = googleMap.getCameraPosition().zoom;
			reportCameraChanges = true;
		}
  
	@Override
	public void setMarkerOnMap(List<Store> storeList) {
		if (!markerHidden) {
			if (clusterManager != null) {
				clusterManager.clearItems();
				// Existing items are cleared first, so each call shows only the given list rather
				// than adding to the earlier one.
				clusterManager.addItems(storeList);
				clusterManager.cluster();
			}
		}
	}
  
  /**
   * Every path returns super's result, so this method only watches touches to animate the marker
   * and sheet and never takes them from child views.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {

	  // The first touch on the view reveals the marker. The store count is shown only while the
	  // number layout is disabled.
	  if (markerHidden) {
		  showMarker();
		  if (!numberLayoutEnabled) {
			  presenter.showStoreCount();
		  }
	  }
	  // A touch above the top edge of the bottom sheet dismisses the keyboard and clears the
	  // search.
	  if (ev.getY() < bottomSheetBehaviorLayout.getY()) {
		  resetSearch();
	  }
	  if (markerRestY == 0) {
		  markerRestY = marker.getY();
		  markerRaisedY = markerRestY - 25f;
	  }
	  if (marker.getY() > markerRestY) {
		  resetMarkerPosition();
	  }
	  
	  // Dragging inside the sheet area puts the marker back at rest.
	  if (ev.getY() > bottomSheetBehaviorLayout.getY() && ev.getAction() == MotionEvent.ACTION_MOVE) {
		  resetMarkerPosition();
		  return super.onInterceptTouchEvent(ev);
	  }
	  // Only touches between the top panel's bottom and the sheet's top move the marker: down
	  // lifts it and widens the shadow, move clears the presenter's selection, up drops it back.
	  if (!(ev.getY() > bottomSheetBehaviorLayout.getY()) && !(ev.getY() < topPanel.getBottom())
			  && (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_UP)) {
		  switch (ev.getAction()) {
			  case MotionEvent.ACTION_DOWN:
				  // Lifts only from the exact rest position, so a second down during an animation
				  // does not stack lifts.
				  if (marker.getY() == markerRestY) {
					  marker.clearAnimation();
					  marker
						  .animate()
						  .y(markerRaisedY)
						  .setDuration(200)
						  .start();
					  shadowMarker
						  .animate()
						  .scaleX(1.5f)
						  .setDuration(200)
						  .start();
					  shadowMarker
						  .animate()
						  .scaleY(1.1f)
						  .setDuration(200)
						  .start();
					  
				  }
				  
				  break;
			  case MotionEvent.ACTION_MOVE:
				  presenter.clearSelection();
				  break;
			  case MotionEvent.ACTION_UP:
				  resetMarkerPosition();
				  break;
		  }
		  
		  return super.onInterceptTouchEvent(ev);
	  }
	  return super.onInterceptTouchEvent(ev);
  }
	
	@Override
	public void showStoreCount() {
		// Uses the animator's default duration, unlike hideStoreCount's 300 ms, and restores
		// clicks that pick the camera target.
		numberLayout.animate().alpha(1f).start();
		numberLayout.setClickable(true);
		numberLayoutEnabled = true;

	}
	
	@Override
	public void hideStoreCount() {
		numberLayout.animate().alpha(0f).setDuration(300).setStartDelay(0).start();
		numberLayout.setClickable(false);
		numberLayoutEnabled = false;
	}
	
	public void showMarker() {
		marker.setVisibility(View.VISIBLE);
		shadowMarker.setVisibility(View.VISIBLE);
		marker.animate().alpha(1).setDuration(100).start();
		shadowMarker.animate().alpha(1).setDuration(100).start();
		// Also calls showUseLocationButton, which acts only the first time.
		showUseLocationButton();
		markerHidden = false;
	}
	
	//used for simple click listeners
	@SuppressLint("ClickableViewAccessibility")
	@Override
  public void setupListeners() {
		searchField.addTextChangedListener(new TextChangedWatcher((e) -> {
			// Queries reach the presenter only while the sheet is expanded; the clear icon and its
			// touch handler exist only while the text is non-empty.
			if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
				presenter.onSearchQueryChanged(e.toString());
			}
			if (!e.toString().isEmpty()) {
				searchField.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.search_icon), null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_baseline_clear_black), null);
				searchField.setOnTouchListener((v, event) -> {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// Index 2 is the end drawable; a lift whose raw X falls within the clear
						// icon's width from the field's right edge counts as tapping it and
						// consumes the event.
						if (event.getRawX() >= (searchField.getRight() - searchField.getCompoundDrawables()[2].getBounds().width())) {
							// tap on the clear icon
							clearLocationList();
							clearSearch();
							return true;
						}
					}
					return false;
				});
			} else {
				searchField.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.search_icon), null, null, null);
				searchField.setOnTouchListener(null);
			}
		}));
	  
	  btnHideBottomSheet.setOnClickListener(new FilteredOnClickListener(v -> {
		  hideKeyboard();
		  collapseSheet();
	  }));
	  
	  locationList.setOnItemClickListener((parent, view, position, id) -> {
		  // Stops camera-move callbacks and blocks the use-location button until the camera goes
		  // idle after the presenter moves it to the picked place.
		  googleMap.setOnCameraMoveListener(null);
	  		presenter.onPlaceSelected(listAdapter.getItem(position).getPlaceId());
	  		// getFullText(null) returns the prediction text without style spans.
	  		presenter.setSelectedAddress(String.valueOf(listAdapter.getItem(position).getFullText(null)));
	  		listAdapter.clear();
	  		reportCameraChanges = false;
	  });
		
	  searchField.setOnFocusChangeListener((v, hasFocus) -> {
			// Gaining focus expands the sheet and left-aligns the text with the hint shown; losing
			// focus centres the text again.
			if (hasFocus) {
			expandSheet();

				searchField.setGravity(Gravity.START);
				tvHintText.setVisibility(View.VISIBLE);
	  }
			else {
				tvHintText.setVisibility(View.GONE);
				searchField.setGravity(Gravity.CENTER_HORIZONTAL);
			}
		});
	  tvUseCurrentLocationBtn.setOnClickListener(new FilteredOnClickListener(v -> {
		  activity.requestLocation();
	  }));
	  
	  ivClose.setOnClickListener(v -> {closeActivity();});
	  
	  numberLayout.setOnClickListener(new FilteredOnClickListener(v -> {
		  // Picks the current map centre, like the use-location button, but without the
		  // reportCameraChanges check.
		  presenter.onLocationPicked(googleMap.getCameraPosition().target);
	  }));
	}
	
	public void closeActivity() {
		activity.onBackPressed();
	}
	
  @Override
  public void hideMarker() {
	  // INVISIBLE, unlike GONE, keeps the marker's layout position, so markerRestY stays valid.
	  marker.setVisibility(View.INVISIBLE);
	  shadowMarker.setVisibility(View.INVISIBLE);
  }
  
  //--------------------search-fragment----------------------------------------
	
	@Override
	public void setSearchVisible(boolean visible) {
		locationList.setVisibility(visible ? View.VISIBLE : View.GONE);
		divider.setVisibility(visible ? VISIBLE : GONE);
	}
	
	@Override
	public void setHintForList(int hint) {
    tvHintText.setText(hint);
	}
	
  @Override
  public void setHintVisible(boolean visible) {

		tvHintText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
  @Override
  public void showPredictions(ArrayList<AutocompletePrediction> predictions) {
	  // A new adapter is built around the given list on each call; clearing it later also clears
	  // that list.
	  listAdapter = new LocationListadapter(getContext(), predictions);
	  listAdapter.setNotifyOnChange(true);
	  locationList.setAdapter(listAdapter);
  }
  
  @Override
  public void moveCameraToPlace(LatLng latLng) {
	  // Zoom 15 is used for every picked place; the move-started listener then clears the
	  // selection on any later camera move.
	  googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
	  Util.hideKeyboard(activity);
	  if (listAdapter != null) {
	  		listAdapter.clear();
	  }

	  googleMap.setOnCameraMoveStartedListener(i -> {
		  presenter.clearSelection();	  });
  }
	
	@Override
	public void clearSearch() {
		searchField.getText().clear();
	}
	
	//---------------------map-fragment---------------------------------------------
	
	public void resetMarkerPosition() {
		// Uses default durations; 0.6 is the shadow's resting vertical scale.
		marker.animate().y(markerRestY).start();
		shadowMarker.animate().scaleX(1).start();
		shadowMarker.animate().scaleY(0.6f).start();
	}
	
	public void resetSearch() {

		Util.hideKeyboard(activity);
		// The adapter is cleared only when it holds items; the search text is cleared either way.
		if (listAdapter != null && listAdapter.getCount() != 0){
			listAdapter.clear();
		}
		searchField.getText().clear();
		setHintVisible(false);

	}
	
	@Override
	public void showUseLocationButton() {
		// Runs once per view: it shows the button, sets its label and attaches a click handler
		// that picks the camera centre only while reportCameraChanges is true.
		if (!locationSelected) {
			animateUseLocationButton();
			locationSelected = true;
			btnUseMarkedLocation.setText(R.string.txt_location_picker_user_selected_location);
			Util.hideKeyboard(activity);
			btnUseMarkedLocation.setOnClickListener(new FilteredOnClickListener(v1 -> {
				if (reportCameraChanges){
					presenter.onLocationPicked(googleMap.getCameraPosition().target);
				}
				
			}));
		}
	}
	
	/**
	 * Takes a string resource id, not literal text.
	 */
	public void setTextUseLocationBtn(int text) {
		btnUseMarkedLocation.setText(getContext().getString(text));
	}
	
  @Override
  public void setPresenter(LocationPickerContract.Presenter presenter) {
	  this.presenter = presenter;
	  // The presenter records the screen as presented as soon as it is attached.
	  presenter.trackPresented();
  }
  
	@Override
	public void showSettingsAlert(int alertTitle,int alertBody, boolean locationServicesEnabled) {
		//Alert dialog with custom layout; the positive button opens the settings, the negative one dismisses
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		// Inflated without a parent, since the dialog supplies its own container.
		View dialogView = inflate(activity, R.layout.alert_dialog_gps_promt_to_settings, null);
		
		TextView title = dialogView.findViewById(R.id.title);
		TextView body = dialogView.findViewById(R.id.content);
		
		Button btnSettings = dialogView.findViewById(R.id.btnPositive);
		Button btnDismiss = dialogView.findViewById(R.id.btnNegative);
		builder.setView(dialogView);
		
		
		
		final AlertDialog alertDialog = builder.create();
		title.setText(getContext().getString(alertTitle));
		body.setText(getContext().getString(alertBody));
		
		btnSettings.setOnClickListener(v -> {
			if (locationServicesEnabled){
				presenter.onOpenAppSettings();
				alertDialog.dismiss();
			} else {
				presenter.onOpenLocationSettings();
				alertDialog.dismiss();
			}
		});
		
		btnDismiss.setOnClickListener(v -> {
			alertDialog.dismiss();
		});
		alertDialog.show();
		
	}
	
	/**
	 * Fades the button in, then animates the peek height to 12 dp below it and collapses the sheet
	 * so the button sits in view.
	 */
	public void animateUseLocationButton () {
		btnUseMarkedLocation.setVisibility(VISIBLE);
		btnUseMarkedLocation.animate().alpha(1).setListener(
			
			new AnimatorListenerBuilder().setEndBehavior(animation -> {
				animateSheetPeek(bottomSheetBehavior.getPeekHeight(), btnUseMarkedLocation.getBottom() + Util.dpToPx(12));
				bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
			})
		).start();
		
	}
	
	private void animateSheetPeek(int oldHeight, int newHeight) {
		// Steps the peek height from old to new over 200 ms, e.g. 300 to 420 sets intermediate
		// heights on each frame.
		ValueAnimator anim = ValueAnimator.ofInt(oldHeight, newHeight);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer value = (Integer) animation.getAnimatedValue();
				bottomSheetBehavior.setPeekHeight(value);
			}
		});
		
		anim.setDuration(200).start();
	}
	
	@Override
	public void setStoreNumber(int number) {
		storeNumber.setAnimationDuration(200);
		// Formats with the default locale, e.g. 12345 becomes "12,345" in an English locale,
		// before the ticker animates to it.
		storeNumber.setText(NumberFormat.getInstance().format(number));
	}
	
	@Override
	public void setCloseVisible(boolean hasLocation) {
		if (hasLocation) {
			ivClose.setVisibility(VISIBLE);
			ivClose.setClickable(true);
		} else {
			// Without a saved location, the close icon keeps its space but cannot be clicked.
			ivClose.setVisibility(View.INVISIBLE);
			ivClose.setClickable(false);
		}
	}
	
	@Override
	public LatLngBounds getBounds() {
		// The visible map area, used by the presenter to decide which stores are in view.
		return googleMap.getProjection().getVisibleRegion().latLngBounds;
	}
	
	@Override
	public Location getLocation() {
		// Built from the camera centre, i.e. the point under the fixed marker, not from a GPS fix.
		Location location = new Location("");
		location.setLongitude(googleMap.getCameraPosition().target.longitude);
		location.setLatitude(googleMap.getCameraPosition().target.latitude);
		return location;
	}
	
	@Override
	public float getZoomLevel() {
		return googleMap.getCameraPosition().zoom;
	}
	
	/**
	 * Draws stores with one shared icon in green clusters, deciding per cluster from the last
	 * recorded zoom whether to group them.
	 */
	private class MyClusterRenderer extends DefaultClusterRenderer<Store> {
		/**
		 * Built once per renderer, so every store marker reuses the same bitmap.
		 */
		BitmapDescriptor icon = createMarkerIcon(getResources().getDrawable(R.drawable.loc_pick_icon));
		
		public MyClusterRenderer(Context context, GoogleMap map, ClusterManager<Store> clusterManager) {
		  super(context, map, clusterManager);
		}
		
		private BitmapDescriptor createMarkerIcon(Drawable icon) {
			Canvas canvas = new Canvas();
			
			// Rasterizes at the drawable's intrinsic size, which must be positive or createBitmap
			// throws.
			Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
			
			canvas.setBitmap(bitmap);
			icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
			icon.draw(canvas);
			
			return BitmapDescriptorFactory.fromBitmap(bitmap);
		}
		
		@Override
		protected void onBeforeClusterItemRendered(Store store, MarkerOptions markerOptions) {
		  markerOptions.icon(icon);
		}
		
		@Override
		protected boolean shouldRenderAsCluster(Cluster<Store> cluster) {
			// At zoom 13 or more, only clusters above 10000 stores group, so stores show singly;
			// below 13, clusters of 7 or more group, e.g. 8 stores at zoom 12 render as one
			// cluster.
			if (zoomLevel >= 13f){
				return cluster.getSize() > 10000;
			} else {
				return cluster.getSize() > 6;
			}
		}
		
		@Override
		protected void onBeforeClusterRendered(Cluster<Store> cluster, MarkerOptions markerOptions) {
		  super.onBeforeClusterRendered(cluster, markerOptions);
		}
		
		@Override
		protected int getColor(int bucket) {
			// Every bucket gets the same green, so cluster colour does not vary with size.
			return activity.getResources().getColor(R.color.primary_green);
		}
		
		@Override
		protected void onClusterItemRendered(Store store, Marker marker) {
		  super.onClusterItemRendered(store, marker);
		}
	}
	
	//---------------------------------------Location-list-adapter----------------------------
	
	//Custom ListAdapter to show predictions
	private class LocationListadapter extends ArrayAdapter<AutocompletePrediction> {
		/**
		 * Holds the same list passed to the ArrayAdapter, so getView reads the items the adapter
		 * was built around.
		 */
		private ArrayList<AutocompletePrediction> items;
		
		LocationListadapter(@NonNull Context context, @NonNull ArrayList<AutocompletePrediction> items) {
			super(context, 0, items);
			this.items = items;
		}
		@Override
		@NonNull
		public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
			// Inflates a row only when there is no recycled view to reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.location_list_item, parent, false);
			}
			
			TextView name = convertView.findViewById(R.id.name);
			name.setText(items.get(position).getFullText(null));
			
			return convertView;
		}
	}
}
