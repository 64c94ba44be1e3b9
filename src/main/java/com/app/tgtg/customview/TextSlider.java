/*
 * Shows a list of string resources one at a time in a text switcher, each sliding and fading in
 * over the last. Callers chain addText and the option setters, then call start. A Handler runs a
 * runnable that shows the next string every slideDelayMillis and reposts itself until the list
 * ends or pause is called. currentIndex is not reset by start, so a restart continues where the
 * previous run stopped.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import com.app.tgtg.R;

import java.util.ArrayList;
import java.util.List;

public class TextSlider extends TextSwitcher {

    private int currentIndex;
    private List<Integer> stringIds = new ArrayList<>();
    private boolean repeat = false, paused = false, hideOnFinish = false;

    private Handler handler;

    private long slideDelayMillis = 3500;

    public TextSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAnimations();
    }

    private void setupAnimations() {
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;

        setFactory(() -> createTextView(param));

        Animation fadeInAni = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);

        AnimationSet inAnimation = new AnimationSet(true);
        inAnimation.addAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.text_slide_landing_in_dur_800));
        inAnimation.addAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.text_fade_in));

        AnimationSet outAnimation = new AnimationSet(false);
        outAnimation.addAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.text_slide_landing_out));
        outAnimation.addAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));

        // The whole view fades in once at construction, while the in and out sets animate each
        // later text change.
        startAnimation(fadeInAni);
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    private View createTextView(FrameLayout.LayoutParams param) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextAppearance(getContext(), R.style.text_slider_landing);
        textView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_sans_pro_black));
        textView.setLayoutParams(param);
        return textView;
    }

    public void start() {
        setVisibility(VISIBLE);
        paused = false;
        // Clearing pending callbacks on the old handler before replacing it stops a previous run
        // from posting alongside the new one.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = new Handler();
        // The first text appears after this 300 ms plus one slideDelayMillis, which is 3800 ms
        // with the default delay.
        handler.postDelayed(() -> scheduleNext(), 300);
    }

    public void pause() {
        paused = true;
    }

    public TextSlider addText(@StringRes int text) {
        stringIds.add(text);
        return this;
    }

    public TextSlider setRepeat(boolean repeat) {
        this.repeat = repeat;
        return this;
    }

    public TextSlider setHideOnFinish(boolean hideOnFinish) {
        this.hideOnFinish = hideOnFinish;
        return this;
    }

    private void scheduleNext() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A pause takes effect at the next tick and stops the reposting, so only another
                // start call resumes the sequence.
                if (paused) {
                    if (hideOnFinish) {
                        hide();
                    }
                    return;
                }

                // This bound check matters for an empty list: index 0 is not below size 0, so
                // nothing is shown. After the increment, index 1 never equals 0, so the runnable
                // keeps reposting until paused.
                if (currentIndex < stringIds.size()) {
                    setText(getContext().getString(stringIds.get(currentIndex)));
                }

                currentIndex++;

                // With three strings and repeat on, indices 0, 1 and 2 are shown, then the index
                // wraps to 0. Without repeat, the last text stays unless hideOnFinish schedules a
                // hide one delay later.
                if (currentIndex == stringIds.size()) {
                    if (repeat) {
                        currentIndex = 0;
                        handler.postDelayed(this, slideDelayMillis);
                    } else {
                        if (hideOnFinish) {
                            handler.postDelayed(() -> hideSlider(TextSlider.this),
                                    slideDelayMillis);
                        }
                    }
                } else {
                    handler.postDelayed(this, slideDelayMillis);
                }
            }

            private void hideSlider(TextSlider textSlider) {
                textSlider.hide();
            }
        };
        handler.postDelayed(runnable, slideDelayMillis);
    }

    private void hide() {
        setText("");
        setVisibility(GONE);
    }
}
