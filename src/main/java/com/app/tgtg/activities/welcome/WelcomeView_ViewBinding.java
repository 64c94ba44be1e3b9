/*
 * ButterKnife binding for WelcomeView. It looks up each @BindView field by id in the inflated
 * layout and assigns it to the target, and it hooks the continue button's click to
 * continueClicked. unbind reverses all of this and can run only once.
 */
package com.app.tgtg.activities.welcome;

import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.robinhood.ticker.TickerView;

/**
 * View Binding
 */
public class WelcomeView_ViewBinding implements Unbinder {
  private WelcomeView target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View viewBtnContinue;

  @UiThread
  public WelcomeView_ViewBinding(final WelcomeView target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is missing from the layout or the view has
    // a different type.
    target.tvHello = Utils.findRequiredViewAsType(source, R.id.tvHello, "field 'tvHello'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.animation = Utils.findRequiredViewAsType(source, R.id.animation, "field 'animation'", TextureView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.totalNumber = Utils.findRequiredViewAsType(source, R.id.totalNumber, "field 'totalNumber'", TickerView.class);
    // The continue button is looked up once and used for both the field and the click hook.
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'continueClicked'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", Button.class);
    viewBtnContinue = view;
    // The debouncing listener drops repeated clicks that come in quick succession, so
    // continueClicked is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.continueClicked(Utils.castParam(clickedView, "doClick", 0, "continueClicked", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeView target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHello = null;
    target.tvName = null;
    target.animation = null;
    target.description = null;
    target.totalNumber = null;
    target.btnContinue = null;

    // Removing the listener drops the reference to the target that the anonymous listener holds.
    viewBtnContinue.setOnClickListener(null);
    viewBtnContinue = null;
  }
}
