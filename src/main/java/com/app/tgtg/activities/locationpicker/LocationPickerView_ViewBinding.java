/*
 * Connects each view field of a LocationPickerView to a child of a given source view by resource
 * ID, and clears those fields again on unbind. The constructor looks up each of the twenty IDs and
 * casts the result to the field's declared type. It must therefore run after the layout holding
 * those IDs has been inflated into source. unbind can succeed only once: it drops its reference to
 * the target first, then nulls every field so the target no longer keeps the views alive.
 */
package com.app.tgtg.activities.locationpicker;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.google.android.gms.maps.MapView;
import com.robinhood.ticker.TickerView;

public class LocationPickerView_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, which is how a repeated unbind call is detected.
   */
  private LocationPickerView target;

  @UiThread
  public LocationPickerView_ViewBinding(LocationPickerView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the ID is absent from source or the view
    // is not of the given class. The quoted field name appears in that error, so a layout mismatch
    // names the broken field.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", CoordinatorLayout.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.searchField = Utils.findRequiredViewAsType(source, R.id.searchField, "field 'searchField'", EditText.class);
    target.locationList = Utils.findRequiredViewAsType(source, R.id.locationList, "field 'locationList'", ListView.class);
    target.btnUseMarkedLocation = Utils.findRequiredViewAsType(source, R.id.btnUseLocation, "field 'btnUseMarkedLocation'", Button.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottomSheet, "field 'bottomSheet'", LinearLayout.class);
    target.divider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'divider'", ImageView.class);
    target.marker = Utils.findRequiredViewAsType(source, R.id.marker, "field 'marker'", ImageView.class);
    target.tvUseCurrentLocationBtn = Utils.findRequiredViewAsType(source, R.id.tvUseCurrentLocationBtn, "field 'tvUseCurrentLocationBtn'", LinearLayout.class);
    target.shadowMarker = Utils.findRequiredViewAsType(source, R.id.shadowMarker, "field 'shadowMarker'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.topPanel = Utils.findRequiredViewAsType(source, R.id.topPanel, "field 'topPanel'", RelativeLayout.class);
    target.tvHintText = Utils.findRequiredViewAsType(source, R.id.tvHintText, "field 'tvHintText'", TextView.class);
    // storeNumber is looked up as a TickerView, so the layout must hold that widget type at this
    // ID or binding fails.
    target.storeNumber = Utils.findRequiredViewAsType(source, R.id.storeNumber, "field 'storeNumber'", TickerView.class);
    target.storeNumberDescription = Utils.findRequiredViewAsType(source, R.id.storeNumberDescription, "field 'storeNumberDescription'", TextView.class);
    target.numberLayout = Utils.findRequiredViewAsType(source, R.id.numberLayout, "field 'numberLayout'", LinearLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.btnHideBottomSheet = Utils.findRequiredViewAsType(source, R.id.btnHideBottomSheet, "field 'btnHideBottomSheet'", ImageView.class);
    target.bottomSheetBehaviorLayout = Utils.findRequiredViewAsType(source, R.id.bottomSheetBehaviorLayout, "field 'bottomSheetBehaviorLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied to a local so the field can be cleared before the view fields are
    // nulled through the copy.
    LocationPickerView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view hierarchy from the target, so the views can be
    // collected even while the target object lives on.
    target.rootView = null;
    target.mapView = null;
    target.title = null;
    target.searchField = null;
    target.locationList = null;
    target.btnUseMarkedLocation = null;
    target.bottomSheet = null;
    target.divider = null;
    target.marker = null;
    target.tvUseCurrentLocationBtn = null;
    target.shadowMarker = null;
    target.description = null;
    target.topPanel = null;
    target.tvHintText = null;
    target.storeNumber = null;
    target.storeNumberDescription = null;
    target.numberLayout = null;
    target.ivClose = null;
    target.btnHideBottomSheet = null;
    target.bottomSheetBehaviorLayout = null;
  }
}
