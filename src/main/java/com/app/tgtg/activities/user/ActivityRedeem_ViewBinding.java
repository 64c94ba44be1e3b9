/*
 * Connects an ActivityRedeem to the views in its layout. The constructor looks up each view by id,
 * casts it to the field's type and stores it on the target. It also attaches debounced click
 * listeners that forward taps to the target's handler methods. The five views with listeners are
 * also kept in this object so unbind can detach them. unbind may run only once: it clears every
 * bound field on the target and every listener, and a second call throws.
 */
package com.app.tgtg.activities.user;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.MovableButton;

public class ActivityRedeem_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private ActivityRedeem target;

  /**
   * Kept only so unbind can remove the click listener. The same holds for the other four View
   * fields below.
   */
  private View btnInfoView;

  private View rateButtonView;

  private View btnMapView;

  private View imLogoView;

  private View tvRestaurantNameView;

  /**
   * Must run on the UI thread once source holds every listed id. Each lookup is required: a
   * missing id or a view of the wrong type raises an exception whose message includes the
   * description string, so the constructor fails instead of leaving a field null.
   */
  @UiThread
  public ActivityRedeem_ViewBinding(ActivityRedeem target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method because this one view serves both.
    view = Utils.findRequiredView(source, R.id.btnInfo, "field 'btnInfo' and method 'showInfo'");
    target.btnInfo = Utils.castView(view, R.id.btnInfo, "field 'btnInfo'", ImageButton.class);
    btnInfoView = view;
    // DebouncingOnClickListener filters rapid repeated taps, so a quick double tap does not call
    // showInfo twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only this handler receives the clicked view; the other handlers take no arguments.
        target.showInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rateButton, "field 'rateButton' and method 'showRatings'");
    target.rateButton = Utils.castView(view, R.id.rateButton, "field 'rateButton'", ImageButton.class);
    rateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRatings();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMap, "field 'btnMap' and method 'openMap'");
    target.btnMap = Utils.castView(view, R.id.btnMap, "field 'btnMap'", ImageButton.class);
    btnMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMap();
      }
    });
    // Views without a click method are found and cast in one step and need no saved reference,
    // since unbind has no listener to remove from them.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.imLogo, "field 'imLogo' and method 'goToBusiness'");
    target.imLogo = Utils.castView(view, R.id.imLogo, "field 'imLogo'", ImageView.class);
    imLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToBusiness();
      }
    });
    target.tvStockText = Utils.findRequiredViewAsType(source, R.id.tvStockText, "field 'tvStockText'", TextView.class);
    target.tvStockCount = Utils.findRequiredViewAsType(source, R.id.tvStockCount, "field 'tvStockCount'", TextView.class);
    target.tvWhereTitle = Utils.findRequiredViewAsType(source, R.id.tvWhereTitle, "field 'tvWhereTitle'", TextView.class);
    // Tapping the restaurant name and tapping the logo both lead to goToBusiness.
    view = Utils.findRequiredView(source, R.id.tvRestaurantName, "field 'tvRestaurantName' and method 'goToBusiness'");
    target.tvRestaurantName = Utils.castView(view, R.id.tvRestaurantName, "field 'tvRestaurantName'", TextView.class);
    tvRestaurantNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToBusiness();
      }
    });
    target.tvRestaurantAddress = Utils.findRequiredViewAsType(source, R.id.tvRestaurantAddress, "field 'tvRestaurantAddress'", TextView.class);
    target.tvWhenTitle = Utils.findRequiredViewAsType(source, R.id.tvWhenTitle, "field 'tvWhenTitle'", TextView.class);
    target.tvPickupTime = Utils.findRequiredViewAsType(source, R.id.tvPickupTime, "field 'tvPickupTime'", TextView.class);
    target.tvPriceTitle = Utils.findRequiredViewAsType(source, R.id.tvPriceTitle, "field 'tvPriceTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvSliderText = Utils.findRequiredViewAsType(source, R.id.tvSliderText, "field 'tvSliderText'", TextView.class);
    target.skRedeem = Utils.findRequiredViewAsType(source, R.id.skRedeem, "field 'skRedeem'", SeekBar.class);
    target.rlSlide = Utils.findRequiredViewAsType(source, R.id.rlSlide, "field 'rlSlide'", RelativeLayout.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
    target.btnCancelPurchaseButton = Utils.findRequiredViewAsType(source, R.id.btnCancelPurchaseButton, "field 'btnCancelPurchaseButton'", TextView.class);
    target.tvSliderCounter = Utils.findRequiredViewAsType(source, R.id.tvSliderCounter, "field 'tvSliderCounter'", TextView.class);
    // imBorder is bound as a plain View with no cast, so any view type with this id is accepted.
    target.imBorder = Utils.findRequiredView(source, R.id.imBorder, "field 'imBorder'");
    target.tvThankYou = Utils.findRequiredViewAsType(source, R.id.tvThankYou, "field 'tvThankYou'", TextView.class);
    target.tvQuetes = Utils.findRequiredViewAsType(source, R.id.tvQuetes, "field 'tvQuetes'", TextView.class);
    target.btnBuyAgain = Utils.findRequiredViewAsType(source, R.id.btnBuyAgain, "field 'btnBuyAgain'", MovableButton.class);
    target.imBackground = Utils.findRequiredViewAsType(source, R.id.imBackground, "field 'imBackground'", ImageView.class);
    target.clBackground = Utils.findRequiredViewAsType(source, R.id.clBackground, "field 'clBackground'", ConstraintLayout.class);
    target.cvInfo = Utils.findRequiredViewAsType(source, R.id.cvInfo, "field 'cvInfo'", CardView.class);
    target.cvLogo = Utils.findRequiredViewAsType(source, R.id.cvLogo, "field 'cvLogo'", CardView.class);
  }

  /**
   * CallSuper means an overriding class must still call this so the fields get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivityRedeem target = this.target;
    // target is cleared before anything else, so a second call fails here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnInfo = null;
    target.rateButton = null;
    target.btnMap = null;
    target.toolbar = null;
    target.imLogo = null;
    target.tvStockText = null;
    target.tvStockCount = null;
    target.tvWhereTitle = null;
    target.tvRestaurantName = null;
    target.tvRestaurantAddress = null;
    target.tvWhenTitle = null;
    target.tvPickupTime = null;
    target.tvPriceTitle = null;
    target.tvPrice = null;
    target.tvSliderText = null;
    target.skRedeem = null;
    target.rlSlide = null;
    target.tvOrderId = null;
    target.btnCancelPurchaseButton = null;
    target.tvSliderCounter = null;
    target.imBorder = null;
    target.tvThankYou = null;
    target.tvQuetes = null;
    target.btnBuyAgain = null;
    target.imBackground = null;
    target.clBackground = null;
    target.cvInfo = null;
    target.cvLogo = null;

    // The anonymous listeners capture the target, so they are removed from the views as well as
    // the saved view references being dropped.
    btnInfoView.setOnClickListener(null);
    btnInfoView = null;
    rateButtonView.setOnClickListener(null);
    rateButtonView = null;
    btnMapView.setOnClickListener(null);
    btnMapView = null;
    imLogoView.setOnClickListener(null);
    imLogoView = null;
    tvRestaurantNameView.setOnClickListener(null);
    tvRestaurantNameView = null;
  }
}
