/*
 * Holds the location picker's error panel, binding its container, image and message from a root
 * view and starting the panel hidden. showError() fills in the image and text and makes the
 * message clickable, while visibility changes only through show() and hide().
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;

public class LocationPickerErrorView {
  @BindView(R.id.location_error_view) ConstraintLayout layout;
  @BindView(R.id.location_error_image) ImageView imageView;
  @BindView(R.id.location_error_message) TextView errorMessage;

  public LocationPickerErrorView(View root) {
    ButterKnife.bind(this, root);
    layout.setVisibility(View.GONE);
  }

  public void show() { layout.setVisibility(View.VISIBLE); }
  public void hide() { layout.setVisibility(View.GONE); }

  /**
   * Does not make the panel visible; callers call show() separately.
   */
  public void showError(@DrawableRes int image, @StringRes int error, View.OnClickListener onClick) {
    errorMessage.setText(error);
    imageView.setImageResource(image);
    errorMessage.setClickable(true);
    errorMessage.setOnClickListener(onClick);
  }
}
