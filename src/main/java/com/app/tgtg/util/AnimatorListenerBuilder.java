/*
 * Implements Animator.AnimatorListener with one optional behavior per event, and setEndBehavior
 * returns this so the call can be chained and the object passed as the listener. Events with no
 * behavior do nothing; only the end behavior has a setter, so start, cancel and repeat stay null
 * here.
 */
package com.app.tgtg.util;

import android.animation.Animator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AnimatorListenerBuilder implements Animator.AnimatorListener
{
	public interface OnAnimationBehavior
	{
		void handle(@NonNull Animator animation);
	}

	@Nullable
	private OnAnimationBehavior startBehavior;

	@Nullable
	private OnAnimationBehavior endBehavior;

	@Nullable
	private OnAnimationBehavior cancelBehavior;

	@Nullable
	private OnAnimationBehavior repeatBehavior;

	@NonNull
	public AnimatorListenerBuilder setEndBehavior(@NonNull final OnAnimationBehavior behavior)
	{
		this.endBehavior = behavior;
		return this;
	}

	@Override
	public void onAnimationStart(Animator animation)
	{
		if (startBehavior != null)
		{
			startBehavior.handle(animation);
		}
	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		if (endBehavior != null)
		{
			endBehavior.handle(animation);
			// Cleared after running, so the end behavior fires at most once even if this listener
			// sees a later end.
			endBehavior = null;
		}
	}

	@Override
	public void onAnimationCancel(Animator animation)
	{
		if (cancelBehavior != null)
		{
			cancelBehavior.handle(animation);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation)
	{
		if (repeatBehavior != null)
		{
			repeatBehavior.handle(animation);
		}
	}
}
