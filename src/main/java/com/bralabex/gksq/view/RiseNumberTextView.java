package com.bralabex.gksq.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that counts up from 0 to the number given with withNumber, over setDuration
 * milliseconds, once start() is called.
 */
public class RiseNumberTextView extends TextView {
	private int number;
	private long duration = 1000;
	private ValueAnimator animator;

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void withNumber(int number) {
		this.number = number;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * A running count is cancelled and started again from 0.
	 */
	public void start() {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(0, number);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setText(String.valueOf(animation.getAnimatedValue()));
			}
		});
		animator.start();
	}
}
