package com.bralabex.gksq.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * 倒计时: a Chronometer that shows the time left as "mm:ss" (minutes may exceed 59) and calls
 * the OnTimeCompleteListener when it reaches zero.
 */
public class Anticlockwise extends Chronometer implements Chronometer.OnChronometerTickListener {
	/** total time in seconds */
	private long mTotalSeconds;
	private OnTimeCompleteListener mListener;

	public interface OnTimeCompleteListener {
		void onTimeComplete();
	}

	public Anticlockwise(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnChronometerTickListener(this);
	}

	/**
	 * @param minutes 倒计时总长（分钟）
	 */
	public void initTime(int minutes) {
		mTotalSeconds = minutes * 60L;
		setText(format(mTotalSeconds));
	}

	/** 从总长重新开始倒计时 */
	public void reStart() {
		setBase(SystemClock.elapsedRealtime());
		start();
	}

	public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
		mListener = listener;
	}

	/**
	 * Runs after the Chronometer wrote its elapsed time, so the text set here replaces it. At zero
	 * it stops, so no tick follows until reStart.
	 */
	@Override
	public void onChronometerTick(Chronometer chronometer) {
		long elapsed = (SystemClock.elapsedRealtime() - getBase()) / 1000;
		long left = mTotalSeconds - elapsed;
		if (left <= 0) {
			setText(format(0));
			stop();
			if (mListener != null) {
				mListener.onTimeComplete();
			}
		} else {
			setText(format(left));
		}
	}

	private static String format(long seconds) {
		long m = seconds / 60;
		long s = seconds % 60;
		return (m < 10 ? "0" + m : "" + m) + ":" + (s < 10 ? "0" + s : "" + s);
	}
}
