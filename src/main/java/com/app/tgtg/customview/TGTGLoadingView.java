/*
 * Shows a looping logo animation as a loading indicator. The constructor starts loading the
 * animation asset asynchronously and sets padding, and the load callback applies the animation and
 * starts it. Visibility changes then pause or resume playback.
 */
package com.app.tgtg.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.app.tgtg.R;
import com.app.tgtg.util.Util;

public class TGTGLoadingView extends LottieAnimationView {

  public TGTGLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    LottieCompositionFactory
        .fromAsset(getContext(), "logo_animation.json")
        .addListener(composition -> onCompositionLoaded(composition));

    final int padding = Util.dpToPx(8);
    // Top padding is half the side padding, rounded down by integer division, and bottom padding
    // is zero.
    setPadding(padding, padding / 2, padding, 0);
  }

  private void onCompositionLoaded(LottieComposition composition) {
    setComposition(composition);
    setRepeatMode(ValueAnimator.RESTART);
    setRepeatCount(ValueAnimator.INFINITE);
    setBackground(getResources().getDrawable(R.drawable.loading_bg));
    setProgress(0.5f);
    playAnimation();
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    switch(visibility) {
      case VISIBLE: {
        // Each time the view is shown, progress jumps back to the same midpoint used after
        // loading, and then playback resumes.
        setProgress(0.5f);
        resumeAnimation();
        break;
      }
      case INVISIBLE:
      case GONE: {
        pauseAnimation();
        break;
      }
    }
  }

}
