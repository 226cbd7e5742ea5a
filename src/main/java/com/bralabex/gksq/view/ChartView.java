package com.bralabex.gksq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.Display;
import android.view.View;

import com.bralabex.gksq.bean.PointBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩走势折线图, drawn in code: one point per value (in the order given), joined by a line, each
 * labelled with its value; below, the test numbers 1..count; left, a value scale from 0 to a
 * rounded maximum. It is as wide as the display and half as high.
 */
public class ChartView extends View {
	private static final int LINE_COLOR = 0xFF2BB673;
	private static final int GRID_COLOR = 0xFFE5E5E5;
	private static final int TEXT_COLOR = 0xFF999999;
	private static final int ROWS = 5;

	private float[] mValues = new float[0];
	private int mCount = 0;
	private int mDisplayWidth = 0;
	private final List<PointBean> mPoints = new ArrayList<PointBean>();
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public ChartView(Context context) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		mLinePaint.setColor(LINE_COLOR);
		mLinePaint.setStrokeWidth(2 * density);
		mGridPaint.setColor(GRID_COLOR);
		mGridPaint.setStrokeWidth(1);
		mTextPaint.setColor(TEXT_COLOR);
		mTextPaint.setTextSize(11 * density);
	}

	/**
	 * @param values  the values, oldest first; text that is not a number counts as 0
	 * @param display gives the chart's width
	 * @param count   how many of the values to draw
	 */
	public void SetInfo(String[] values, Display display, int count) {
		mCount = Math.min(count, values.length);
		mValues = new float[mCount];
		for (int i = 0; i < mCount; i++) {
			try {
				mValues[i] = Float.parseFloat(values[i]);
			} catch (Exception e) {
				mValues[i] = 0;
			}
		}
		Point size = new Point();
		display.getSize(size);
		mDisplayWidth = size.x;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(mDisplayWidth > 0 ? mDisplayWidth
				: getResources().getDisplayMetrics().widthPixels, widthMeasureSpec);
		int height = resolveSize(width / 2, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/** The top of the scale: the largest value rounded up to a multiple of ROWS (at least ROWS). */
	private float scaleMax() {
		float max = 0;
		for (float v : mValues) {
			max = Math.max(max, v);
		}
		float max2 = (float) Math.ceil(max / ROWS) * ROWS;
		return max2 < ROWS ? ROWS : max2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = 40 * density;
		float right = getWidth() - 20 * density;
		float top = 25 * density;
		float bottom = getHeight() - 25 * density;
		float max = scaleMax();

		// 横向网格与刻度
		mTextPaint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i <= ROWS; i++) {
			float y = bottom - (bottom - top) * i / ROWS;
			canvas.drawLine(left, y, right, y, mGridPaint);
			canvas.drawText(formatValue(max * i / ROWS), left - 6 * density,
					y + mTextPaint.getTextSize() / 3, mTextPaint);
		}
		if (mCount == 0) {
			return;
		}

		// 点的位置
		mPoints.clear();
		for (int i = 0; i < mCount; i++) {
			PointBean bean = new PointBean();
			bean.dushu = formatValue(mValues[i]);
			bean.x = mCount == 1 ? (left + right) / 2 : left + 20 * density
					+ (right - left - 40 * density) * i / (mCount - 1);
			float y = bottom - (bottom - top) * mValues[i] / max;
			float r = 4 * density;
			bean.rectF = new RectF(bean.x - r, y - r, bean.x + r, y + r);
			mPoints.add(bean);
		}

		// 折线
		for (int i = 1; i < mPoints.size(); i++) {
			PointBean a = mPoints.get(i - 1);
			PointBean b = mPoints.get(i);
			canvas.drawLine(a.x, a.rectF.centerY(), b.x, b.rectF.centerY(), mLinePaint);
		}

		// 点、数值、次序
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < mPoints.size(); i++) {
			PointBean bean = mPoints.get(i);
			mLinePaint.setStyle(Paint.Style.FILL);
			canvas.drawOval(bean.rectF, mLinePaint);
			mTextPaint.setColor(LINE_COLOR);
			canvas.drawText(bean.dushu, bean.x, bean.rectF.top - 4 * density, mTextPaint);
			mTextPaint.setColor(TEXT_COLOR);
			canvas.drawText(String.valueOf(i + 1), bean.x,
					bottom + mTextPaint.getTextSize() + 6 * density, mTextPaint);
		}
	}

	/** Whole numbers without decimals, others with one decimal. */
	private static String formatValue(float v) {
		if (v == (int) v) {
			return String.valueOf((int) v);
		}
		return String.format(java.util.Locale.US, "%.1f", v);
	}
}
