/*
 * Binds PhonePromptView's nine view fields to children of a source view by id and clears them
 * again, implementing Butterknife's Unbinder. The constructor must run before the view uses any of
 * those fields, and unbind may run only once. The target reference marks whether the bindings are
 * live.
 */
package com.app.tgtg.activities.postpurchase.phone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;

public class PhonePromptView_ViewBinding implements Unbinder {
    private PhonePromptView target;

    @UiThread
    public PhonePromptView_ViewBinding(PhonePromptView target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view found is not of the given
        // class; the quoted field name only feeds that error message.
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
        target.llInput = Utils.findRequiredViewAsType(source, R.id.llInput, "field 'llInput'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.btnPositive = Utils.findRequiredViewAsType(source, R.id.btnPositive, "field 'btnPositive'", AppCompatImageButton.class);
        target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btnNegative, "field 'btnNegative'", Button.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
        target.etPhonePrefix = Utils.findRequiredViewAsType(source, R.id.etPhonePrefix, "field 'etPhonePrefix'", EditText.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhonePromptView target = this.target;
        // A second unbind finds target null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields; the local copy keeps the view reachable for the nulling
        // below.
        this.target = null;

        // All nine fields are nulled, so any use of them on the view after unbind meets null.
        target.logo = null;
        target.tvHint = null;
        target.llInput = null;
        target.title = null;
        target.btnPositive = null;
        target.btnNegative = null;
        target.tvError = null;
        target.etPhonePrefix = null;
        target.etPhoneNumber = null;
    }
}
