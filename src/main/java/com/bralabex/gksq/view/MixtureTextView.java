package com.bralabex.gksq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文混排: a layout whose text (setText) flows around its child views, line by line, using the
 * room left and right of any child that a line crosses. Children are placed at the top (plus
 * their top margin), horizontally by layout_gravity left (default), right or center_horizontal.
 * The height grows to hold all the text and all the children.
 */
public class MixtureTextView extends FrameLayout {
	private String mText = "";
	private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private float mLineSpacing;
	private final List<Line> mLines = new ArrayList<Line>();
	private final List<Rect> mChildRects = new ArrayList<Rect>();

	private static class Line {
		String text;
		float x;
		float baseline;

		Line(String text, float x, float baseline) {
			this.text = text;
			this.x = x;
			this.baseline = baseline;
		}
	}

	public MixtureTextView(Context context) {
		super(context);
		init();
	}

	public MixtureTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MixtureTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		float density = getResources().getDisplayMetrics().density;
		float scaled = getResources().getDisplayMetrics().scaledDensity;
		mPaint.setTextSize(15 * scaled);
		mPaint.setColor(0xFF666666);
		mLineSpacing = 5 * density;
	}

	public void setText(String text) {
		mText = text == null ? "" : text;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();

		// 子 view 的位置（与 onLayout 相同）
		mChildRects.clear();
		int childBottom = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				mChildRects.add(null);
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int gravity = lp.gravity == -1 ? Gravity.LEFT : lp.gravity;
			int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
					& Gravity.HORIZONTAL_GRAVITY_MASK;
			int left;
			if (horizontal == Gravity.RIGHT) {
				left = width - getPaddingRight() - lp.rightMargin - w;
			} else if (horizontal == Gravity.CENTER_HORIZONTAL) {
				left = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight() - w) / 2
						+ lp.leftMargin - lp.rightMargin;
			} else {
				left = getPaddingLeft() + lp.leftMargin;
			}
			int top = getPaddingTop() + lp.topMargin;
			mChildRects.add(new Rect(left, top, left + w, top + h));
			childBottom = Math.max(childBottom, top + h + lp.bottomMargin + getPaddingBottom());
		}

		int textBottom = layoutText(width);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int height = Math.max(Math.max(textBottom, childBottom), getMeasuredHeight());
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			Rect rect = i < mChildRects.size() ? mChildRects.get(i) : null;
			if (rect != null) {
				getChildAt(i).layout(rect.left, rect.top, rect.right, rect.bottom);
			}
		}
	}

	/**
	 * Breaks the text into lines for the given width, avoiding the child rectangles (with their
	 * margins). Returns the bottom of the text including the bottom padding.
	 */
	private int layoutText(int width) {
		mLines.clear();
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		float textHeight = fm.descent - fm.ascent;
		float lineHeight = textHeight + mLineSpacing;
		float minX = getPaddingLeft();
		float maxX = width - getPaddingRight();
		float y = getPaddingTop();
		int idx = 0;
		int len = mText.length();
		if (len == 0 || maxX <= minX) {
			return getPaddingTop() + getPaddingBottom();
		}
		while (idx < len) {
			if (mText.charAt(idx) == '\n') {
				idx++;
				y += lineHeight;
				continue;
			}
			int lineEnd = mText.indexOf('\n', idx);
			if (lineEnd < 0) {
				lineEnd = len;
			}
			List<float[]> free = freeIntervals(minX, maxX, y, y + textHeight);
			boolean placed = false;
			for (float[] interval : free) {
				if (idx >= lineEnd) {
					break;
				}
				int count = mPaint.breakText(mText, idx, lineEnd, true, interval[1] - interval[0], null);
				if (count <= 0) {
					continue;
				}
				mLines.add(new Line(mText.substring(idx, idx + count), interval[0], y - fm.ascent));
				idx += count;
				placed = true;
			}
			if (!placed && free.size() == 1 && free.get(0)[0] == minX && free.get(0)[1] == maxX) {
				// not even one character fits the full width: place one anyway
				mLines.add(new Line(mText.substring(idx, idx + 1), minX, y - fm.ascent));
				idx++;
			}
			if (idx < len && mText.charAt(idx) == '\n') {
				idx++;
			}
			y += lineHeight;
		}
		return (int) Math.ceil(y - mLineSpacing) + getPaddingBottom();
	}

	/** The parts of [minX, maxX] not covered by any child that overlaps [top, bottom]. */
	private List<float[]> freeIntervals(float minX, float maxX, float top, float bottom) {
		List<float[]> free = new ArrayList<float[]>();
		free.add(new float[] { minX, maxX });
		for (int i = 0; i < mChildRects.size(); i++) {
			Rect rect = mChildRects.get(i);
			if (rect == null) {
				continue;
			}
			LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
			float cl = rect.left - lp.leftMargin;
			float cr = rect.right + lp.rightMargin;
			float ct = rect.top - lp.topMargin;
			float cb = rect.bottom + lp.bottomMargin;
			if (cb <= top || ct >= bottom) {
				continue;
			}
			List<float[]> next = new ArrayList<float[]>();
			for (float[] in : free) {
				if (cr <= in[0] || cl >= in[1]) {
					next.add(in);
					continue;
				}
				if (cl > in[0]) {
					next.add(new float[] { in[0], cl });
				}
				if (cr < in[1]) {
					next.add(new float[] { cr, in[1] });
				}
			}
			free = next;
		}
		return free;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Line line : mLines) {
			canvas.drawText(line.text, line.x, line.baseline, mPaint);
		}
	}
}
