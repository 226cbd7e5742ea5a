/*
 * A single boolean, mState, drives both drawing and reporting. setToggleState and performClick
 * change it and invalidate, and onDraw reads it to pick the track colour and the knob's side.
 * Touch handling consumes every event, so the release reaches performClick, which is where the
 * flip and the listener call happen. A performClick from code toggles the button in the same way.
 */
package com.bralabex.gksq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bralabex.gksq.callback.OnToggleStateChangeListener;

/**
 * 开关按钮: a rounded track with a round knob, drawn in code (green and knob right when on, grey
 * and knob left when off). A tap flips the state and reports it to the listener; setToggleState
 * changes the state without reporting.
 */
public class SlideButton extends View {
	private static final int COLOR_ON = 0xFF4CD964;
	private static final int COLOR_OFF = 0xFFDDDDDD;
	private boolean mState = false;
	private OnToggleStateChangeListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setToggleState(boolean state) {
		mState = state;
		invalidate();
	}

	public void setOnToggleStateChangeListener(OnToggleStateChangeListener listener) {
		mListener = listener;
	}

	/** Default size 50dp x 30dp. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the 50dp-plus-padding wish under UNSPECIFIED, caps it under AT_MOST
		// and gives way to an EXACTLY size. For example, density 2 and no padding ask for 100 x 60
		// px, but an EXACTLY width of 200 yields 200.
		int width = resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(),
				widthMeasureSpec);
		int height = resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		float h = bottom - top;
		// Half the inner height, so both ends of the track are semicircles. A 60 px tall view with
		// no padding gets radius 30.
		float radius = h / 2;

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mState ? COLOR_ON : COLOR_OFF);
		mRect.set(left, top, right, bottom);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);

		// The knob is smaller than the track ends by h/15, leaving a ring of track colour. With h
		// = 60, the knob radius is 30 - 4 = 26.
		float knobRadius = radius - h / 15;
		// The centre sits one radius in from either end, so the knob is concentric with the
		// rounded end it rests in.
		float cx = mState ? right - radius : left + radius;
		mPaint.setColor(0xFFFFFFFF);
		canvas.drawCircle(cx, top + radius, knobRadius, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true on DOWN is what makes the view receive the later UP.
			return true;
		case MotionEvent.ACTION_UP:
			// Every release counts as a click, however far the finger moved.
			performClick();
			return true;
		default:
			return true;
		}
	}

	@Override
	public boolean performClick() {
		// The super call still runs any OnClickListener and the click sound before the state
		// flips.
		super.performClick();
		mState = !mState;
		invalidate();
		if (mListener != null) {
			// The listener receives the new state.
			mListener.onToggleStateChange(mState);
		}
		return true;
	}
}
