package com.bralabex.gksq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文混排: a layout whose text (setText) flows around its child views, line by line: a line that
 * crosses a child starts to the right of it. The children sit at the top left (FrameLayout's
 * default place, with their margins). The height grows to hold all the text and all the children.
 */
public class MixtureTextView extends FrameLayout {
	private String mText = "";
	private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private float mLineSpacing;
	private final List<Line> mLines = new ArrayList<Line>();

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

	public MixtureTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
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
		int textBottom = layoutText(width);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int height = Math.max(textBottom, getMeasuredHeight());
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(width, height);
		}
	}

	/**
	 * Breaks the text into lines for the given width, each starting right of the children (with
	 * their margins) that it crosses. Returns the bottom of the text including the bottom padding.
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
			float x = minX;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				float childBottom = getPaddingTop() + lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
				if (childBottom > y && getPaddingTop() < y + textHeight) {
					x = Math.max(x, minX + lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin);
				}
			}
			if (x < maxX) {
				int count = mPaint.breakText(mText, idx, lineEnd, true, maxX - x, null);
				if (count <= 0 && x == minX) {
					// not even one character fits the full width: place one anyway
					count = 1;
				}
				if (count > 0) {
					mLines.add(new Line(mText.substring(idx, idx + count), x, y - fm.ascent));
					idx += count;
				}
			}
			if (idx < len && mText.charAt(idx) == '\n') {
				idx++;
			}
			y += lineHeight;
		}
		return (int) Math.ceil(y - mLineSpacing) + getPaddingBottom();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Line line : mLines) {
			canvas.drawText(line.text, line.x, line.baseline, mPaint);
		}
	}
}
