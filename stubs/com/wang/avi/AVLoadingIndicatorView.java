// Stand-in for the AVLoadingIndicatorView library: an inflatable View that draws one rotating arc
// spinner while it is shown. The layout attr indicator_color is honoured; the indicator style attr
// is accepted and ignored (every style draws the same spinner).
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

public class AVLoadingIndicatorView extends View {

	private static final int DEFAULT_SIZE_DP = 30;
	/** One full turn takes this long. */
	private static final long TURN_MILLIS = 1000;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcBounds = new RectF();

	public AVLoadingIndicatorView(Context context) {
		this(context, null);
	}

	public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(readIndicatorColor(context, attrs));
	}

	/** Reads app:indicator_color (a colour literal or a colour reference); white when absent. */
	private static int readIndicatorColor(Context context, AttributeSet attrs) {
		if (attrs != null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				if (!"indicator_color".equals(attrs.getAttributeName(i))) {
					continue;
				}
				int resId = attrs.getAttributeResourceValue(i, 0);
				if (resId != 0) {
					return context.getResources().getColor(resId);
				}
				return attrs.getAttributeIntValue(i, Color.WHITE);
			}
		}
		return Color.WHITE;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float diameter = Math.min(width, height);
		if (diameter <= 0) {
			return;
		}
		float stroke = Math.max(2f, diameter / 10f);
		paint.setStrokeWidth(stroke);
		float left = getPaddingLeft() + (width - diameter) / 2f + stroke / 2f;
		float top = getPaddingTop() + (height - diameter) / 2f + stroke / 2f;
		arcBounds.set(left, top, left + diameter - stroke, top + diameter - stroke);
		long now = AnimationUtils.currentAnimationTimeMillis();
		float start = (now % TURN_MILLIS) * 360f / TURN_MILLIS;
		canvas.drawArc(arcBounds, start, 270f, false, paint);
		// Keeps turning for as long as frames are drawn, which only happens while it is shown.
		if (isShown()) {
			postInvalidateOnAnimation();
		}
	}
}
