/*
 * Assigns the two switch fields of a NotificationSettingsView from the given view hierarchy and
 * clears them again on unbind. findRequiredViewAsType throws if either id is missing or of another
 * type, so construction fails rather than leaving a null field. unbind may run once only: a second
 * call finds the target null and throws.
 */
package com.app.tgtg.activities.user.notificationsettings;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class NotificationSettingsView_ViewBinding implements Unbinder {
  private NotificationSettingsView target;

  @UiThread
  public NotificationSettingsView_ViewBinding(NotificationSettingsView target, View source) {
    this.target = target;

    target.notificationsSwitch = Utils.findRequiredViewAsType(source, R.id.notificationsSwitch, "field 'notificationsSwitch'", Switch.class);
    target.newsletterSwitch = Utils.findRequiredViewAsType(source, R.id.newsletterSwitch, "field 'newsletterSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationSettingsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as used, which the check above relies
    // on.
    this.target = null;

    target.notificationsSwitch = null;
    target.newsletterSwitch = null;
  }
}
