// Stand-in for the SlidingMenu library: a frame holding a menu ("behind" view) under the content
// ("above" view). Dragging the content sideways uncovers the menu at the chosen side; releasing past
// half its width leaves it open, otherwise it slides back. A tap or a drag back on the uncovered
// content closes it, as does showContent(). Touches that start on an ignored view are left to it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {

	/** The menu lies at the right; the content moves left to show it. */
	public static final int RIGHT = 1;
	/** A drag anywhere on the content opens the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private static final int LEFT = 0;
	private static final long SLIDE_MILLIS = 250;

	private final FrameLayout behind;
	private final FrameLayout above;
	private final List<View> ignoredViews = new ArrayList<View>();
	private final Paint fadePaint = new Paint();
	private final int touchSlop;

	private int mode = LEFT;
	private boolean fullscreenTouch;
	private int behindWidth;
	private boolean fadeEnabled;
	private float fadeDegree;

	/** How far the content is moved, 0 (closed) .. behindWidth (open). */
	private float offset;
	private ValueAnimator slide;

	private float downX;
	private float downY;
	private float downOffset;
	private boolean dragging;
	/** The current touch may move the menu. */
	private boolean touchMayDrag;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.INVISIBLE);
		fadePaint.setColor(Color.BLACK);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Puts the content view (the part above the menu). */
	public void setContent(View content) {
		above.removeAllViews();
		above.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Puts the menu view (the part behind the content). */
	public void setMenu(View menu) {
		behind.removeAllViews();
		behind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
		layoutBehind();
		applyOffset();
	}

	public void setTouchModeAbove(int touchMode) {
		fullscreenTouch = touchMode == TOUCHMODE_FULLSCREEN;
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		layoutBehind();
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
		invalidate();
	}

	/** How dark (0..1) the menu is while fully covered; it brightens as it opens. */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		invalidate();
	}

	public void addIgnoredView(View view) {
		if (!ignoredViews.contains(view)) {
			ignoredViews.add(view);
		}
	}

	public void clearIgnoredViews() {
		ignoredViews.clear();
	}

	/** Closes the menu, showing the whole content. */
	public void showContent() {
		slideTo(0);
	}

	private void layoutBehind() {
		LayoutParams params = (LayoutParams) behind.getLayoutParams();
		params.width = behindWidth > 0 ? behindWidth : LayoutParams.MATCH_PARENT;
		params.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		behind.setLayoutParams(params);
	}

	private void setOffset(float value) {
		offset = Math.max(0, Math.min(behindWidth, value));
		applyOffset();
	}

	private void applyOffset() {
		above.setTranslationX(mode == RIGHT ? -offset : offset);
		behind.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	private void slideTo(float target) {
		if (slide != null) {
			slide.cancel();
		}
		if (offset == target) {
			return;
		}
		slide = ValueAnimator.ofFloat(offset, target);
		slide.setDuration(SLIDE_MILLIS);
		slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		slide.start();
	}

	private boolean isOpen() {
		return offset > 0;
	}

	private boolean onUncoveredContent(float x) {
		float left = above.getLeft() + above.getTranslationX();
		return x >= left && x < left + above.getWidth();
	}

	private boolean onIgnoredView(MotionEvent ev) {
		int[] location = new int[2];
		for (View view : ignoredViews) {
			if (!view.isShown()) {
				continue;
			}
			view.getLocationOnScreen(location);
			float x = ev.getRawX();
			float y = ev.getRawY();
			if (x >= location[0] && x < location[0] + view.getWidth()
					&& y >= location[1] && y < location[1] + view.getHeight()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downOffset = offset;
			dragging = false;
			if (isOpen()) {
				// Touches on the menu go to the menu; the uncovered content is ours.
				touchMayDrag = onUncoveredContent(downX);
				return touchMayDrag;
			}
			touchMayDrag = fullscreenTouch && behindWidth > 0 && !onIgnoredView(ev);
			return false;
		case MotionEvent.ACTION_MOVE:
			if (touchMayDrag && startsDrag(ev)) {
				dragging = true;
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	/** A mostly sideways move past the slop, towards uncovering the menu when it is closed. */
	private boolean startsDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		return isOpen() || (mode == RIGHT ? dx < 0 : dx > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!touchMayDrag) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && startsDrag(ev)) {
				dragging = true;
			}
			if (dragging) {
				if (slide != null) {
					slide.cancel();
				}
				float dx = ev.getX() - downX;
				setOffset(downOffset + (mode == RIGHT ? -dx : dx));
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				slideTo(offset > behindWidth / 2f ? behindWidth : 0);
			} else if (isOpen()) {
				// A tap on the uncovered content closes the menu.
				slideTo(0);
			}
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				slideTo(downOffset);
			}
			dragging = false;
			return true;
		default:
			return true;
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);
		if (child == behind && fadeEnabled && behindWidth > 0 && offset > 0) {
			int alpha = (int) (255 * fadeDegree * (1 - offset / behindWidth));
			if (alpha > 0) {
				fadePaint.setAlpha(alpha);
				canvas.drawRect(behind.getLeft(), behind.getTop(), behind.getRight(), behind.getBottom(), fadePaint);
			}
		}
		return result;
	}
}
