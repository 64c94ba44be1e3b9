/*
 * Wires the filter pop-up's layout into its FilterPopUpWindow. The constructor looks up each
 * required view by id, stores the typed ones in the target's fields, and attaches listeners that
 * forward category toggles, confirm, reset and close to the target's handlers. The untyped View
 * references kept here exist so unbind() can detach those listeners later. Construction runs on
 * the UI thread, and unbind() may run only once; it clears the target's fields, removes every
 * listener set here and drops its own references.
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

public class FilterPopUpWindow_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), then null; that null is how a second unbind() is
   * detected.
   */
  private FilterPopUpWindow target;

  /**
   * Kept only so unbind() can remove the click listener; the reset view has no field on the
   * target.
   */
  private View toolbarResetView;

  private View toggleRestaurantView;

  private View toggleBakeriesView;

  private View toggleGreeniesView;

  private View toggleSpecialtiesView;

  private View btnConfirmView;

  private View toolbarCloseView;

  @UiThread
  public FilterPopUpWindow_ViewBinding(final FilterPopUpWindow target, View source) {
    this.target = target;

    View view;
    // A view missing from source, or of another type, makes the lookup throw with the quoted
    // description in its message, so the layout must contain every id used here.
    target.switchShowSoldOut = Utils.findRequiredViewAsType(source, R.id.switchShowSoldOut, "field 'switchShowSoldOut'", Switch.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.timeSetter = Utils.findRequiredViewAsType(source, R.id.timeSetter, "field 'timeSetter'", CrystalRangeSeekbar.class);
    // The four category toggles share one handler; passing the button lets onCategoryChanged tell
    // which category flipped and whether it is now checked.
    view = Utils.findRequiredView(source, R.id.toggleRestaurant, "field 'toggleRestaurant' and method 'onCategoryChanged'");
    target.toggleRestaurant = Utils.castView(view, R.id.toggleRestaurant, "field 'toggleRestaurant'", ToggleButton.class);
    // Each view that gets a listener is remembered here, because unbind() still needs it after the
    // target's field has been cleared.
    toggleRestaurantView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCategoryChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleBakeries, "field 'toggleBakeries' and method 'onCategoryChanged'");
    target.toggleBakeries = Utils.castView(view, R.id.toggleBakeries, "field 'toggleBakeries'", ToggleButton.class);
    toggleBakeriesView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCategoryChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleGreenies, "field 'toggleGreenies' and method 'onCategoryChanged'");
    target.toggleGreenies = Utils.castView(view, R.id.toggleGreenies, "field 'toggleGreenies'", ToggleButton.class);
    toggleGreeniesView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCategoryChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleSpecialties, "field 'toggleSpecialties' and method 'onCategoryChanged'");
    target.toggleSpecialties = Utils.castView(view, R.id.toggleSpecialties, "field 'toggleSpecialties'", ToggleButton.class);
    toggleSpecialtiesView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCategoryChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onConfirm'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // DebouncingOnClickListener drops further clicks until its reset runs on the main thread, so a
    // fast double tap calls onConfirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
    // Reset and close have handlers but no target field, so only the local reference keeps hold of
    // them.
    view = Utils.findRequiredView(source, R.id.toolbarReset, "method 'onReset'");
    toolbarResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbarClose, "method 'onClose'");
    toolbarCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other click handlers, onClose receives the clicked view.
        target.onClose(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before anything else means a repeated call finds null and throws
    // instead of clearing twice.
    FilterPopUpWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's view fields and then removing every listener breaks the links both
    // ways; the anonymous listeners capture target, so leaving them would keep the window
    // reachable from its views and keep routing events to it.
    target.switchShowSoldOut = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.timeSetter = null;
    target.toggleRestaurant = null;
    target.toggleBakeries = null;
    target.toggleGreenies = null;
    target.toggleSpecialties = null;
    target.btnConfirm = null;

    ((CompoundButton) toggleRestaurantView).setOnCheckedChangeListener(null);
    toggleRestaurantView = null;
    ((CompoundButton) toggleBakeriesView).setOnCheckedChangeListener(null);
    toggleBakeriesView = null;
    ((CompoundButton) toggleGreeniesView).setOnCheckedChangeListener(null);
    toggleGreeniesView = null;
    ((CompoundButton) toggleSpecialtiesView).setOnCheckedChangeListener(null);
    toggleSpecialtiesView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    toolbarResetView.setOnClickListener(null);
    toolbarResetView = null;
    toolbarCloseView.setOnClickListener(null);
    toolbarCloseView = null;
  }
}
