/*
 * Binds EmailPromptView's fields to the views of its layout with ButterKnife. The constructor
 * looks each id up in the source view and casts it to the field's type, and unbind clears them.
 * Utils.findRequiredViewAsType throws when an id is missing or has another type, so the layout
 * must contain all seven views.
 */
package com.app.tgtg.activities.postpurchase.email;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.google.android.material.textfield.TextInputEditText;

public class EmailPromptView_ViewBinding implements Unbinder {
    private EmailPromptView target;

    @UiThread
    public EmailPromptView_ViewBinding(EmailPromptView target, View source) {
        this.target = target;

        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
        target.btnPositive = Utils.findRequiredViewAsType(source, R.id.btnPositive, "field 'btnPositive'", AppCompatImageButton.class);
        target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btnNegative, "field 'btnNegative'", Button.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
        target.tfEmail = Utils.findRequiredViewAsType(source, R.id.tfEmail, "field 'tfEmail'", TextInputEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmailPromptView target = this.target;
        // unbind may run only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released with the layout, and any later use of them
        // fails with a null reference.
        target.logo = null;
        target.title = null;
        target.tvHint = null;
        target.btnPositive = null;
        target.btnNegative = null;
        target.tvError = null;
        target.tfEmail = null;
    }
}
