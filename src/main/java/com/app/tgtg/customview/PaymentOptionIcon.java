/*
 * Inflates its layout into itself, then binds and sets the icon; binding must follow inflate,
 * since the icon view exists only afterwards.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;

/**
 * One accepted payment type's icon in a row of icons.
 */
public class PaymentOptionIcon extends FrameLayout {
    @BindView(R.id.icon)
    ImageView icon;

    public PaymentOptionIcon(Context context, @DrawableRes int iconRes) {
        super(context);
        inflate(context, R.layout.payment_option_icon, this);
        ButterKnife.bind(this);
        icon.setImageResource(iconRes);
    }
}
