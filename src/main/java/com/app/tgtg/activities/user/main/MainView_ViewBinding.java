/*
 * Copies each view named by a @BindView id in MainView from the inflated layout into the matching
 * field on construction, and nulls every one of those fields on unbind. findRequiredViewAsType
 * fails when an id is absent or the view has another type; the quoted field name is used in that
 * failure's message. unbind works once only: the target is cleared first, so a second call throws
 * IllegalStateException.
 */
package com.app.tgtg.activities.user.main;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.AlertBanner;
import com.app.tgtg.customview.EditTextAutoUnfocus;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

public class MainView_ViewBinding implements Unbinder {
  private MainView target;

  /**
   * Binding touches views, so it has to run on the UI thread.
   */
  @UiThread
  public MainView_ViewBinding(MainView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
    target.toolbarBackground = Utils.findRequiredViewAsType(source, R.id.toolbarBackground, "field 'toolbarBackground'", LinearLayout.class);
    target.btnDrawer = Utils.findRequiredViewAsType(source, R.id.btnDrawer, "field 'btnDrawer'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.btnClearSearch = Utils.findRequiredViewAsType(source, R.id.btnClearSearch, "field 'btnClearSearch'", ImageButton.class);
    target.btnFilters = Utils.findRequiredViewAsType(source, R.id.btnFilters, "field 'btnFilters'", ImageButton.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditTextAutoUnfocus.class);
    target.alertBanner = Utils.findRequiredViewAsType(source, R.id.alertBanner, "field 'alertBanner'", AlertBanner.class);
    target.mBottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNavigationView'", BottomNavigationView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", NavigationView.class);
    target.locationBar = Utils.findRequiredViewAsType(source, R.id.locationBar, "field 'locationBar'", LinearLayout.class);
    target.tvLocationTitle = Utils.findRequiredViewAsType(source, R.id.tvLocationTitle, "field 'tvLocationTitle'", TextView.class);
    target.locationIcon = Utils.findRequiredViewAsType(source, R.id.locationIcon, "field 'locationIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind reaches the
    // IllegalStateException above.
    this.target = null;

    // After this point, any MainView method that uses these fields throws NullPointerException.
    target.toolbar = null;
    target.toolbarBackground = null;
    target.btnDrawer = null;
    target.tvTitle = null;
    target.btnClearSearch = null;
    target.btnFilters = null;
    target.etSearch = null;
    target.alertBanner = null;
    target.mBottomNavigationView = null;
    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.locationBar = null;
    target.tvLocationTitle = null;
    target.locationIcon = null;
  }
}
