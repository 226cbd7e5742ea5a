package com.bralabex.gksq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮: after setIsStarTime it is disabled and counts down setLenght milliseconds in
 * whole seconds, showing "<seconds><textAfter>"; at zero it shows textBefore and is enabled again.
 * Clicks go to the listener set with setOnClickListener, as with any Button.
 */
public class TimeButton extends Button implements Runnable {
	private String textAfter = "";
	private String textBefore = "";
	private long lenght = 60 * 1000;
	/** seconds still to show */
	private long time;

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 计时中显示在秒数之后的文字 */
	public TimeButton setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		return this;
	}

	/** 未计时（及计时结束后）显示的文字 */
	public TimeButton setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		setText(textBefore);
		return this;
	}

	/** 计时总长，毫秒 */
	public TimeButton setLenght(long lenght) {
		this.lenght = lenght;
		return this;
	}

	/** 开始倒计时 */
	public void setIsStarTime() {
		removeCallbacks(this);
		time = lenght / 1000;
		setEnabled(false);
		run();
	}

	@Override
	public void run() {
		if (time > 0) {
			setText(time + textAfter);
			time--;
			postDelayed(this, 1000);
		} else {
			setText(textBefore);
			setEnabled(true);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}
}
