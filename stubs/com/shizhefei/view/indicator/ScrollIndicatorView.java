// Stand-in for the shizhefei ViewPagerIndicator library: a horizontally scrolling row of tab views
// with the scroll bar drawn under the selected tab. Tapping a tab reports it to the
// OnItemSelectedListener; the selected tab is scrolled into view.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * The bar under the selected tab moves only when the current item is set, so it jumps between tabs
 * instead of sliding with a swipe as in the shizhefei library, and tabs switch only between
 * selected and unselected, with no gradual colour or size transition.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

	private final LinearLayout tabs;
	private IndicatorAdapter adapter;
	private OnItemSelectedListener onItemSelectedListener;
	private OnTransitionTextListener onTransitionListener;
	private ColorBar scrollBar;
	private int currentItem;

	public ScrollIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabs = new LinearLayout(context);
		tabs.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setAdapter(IndicatorAdapter adapter) {
		this.adapter = adapter;
		tabs.removeAllViews();
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		View[] old = new View[tabs.getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = tabs.getChildAt(i);
		}
		tabs.removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View tab = adapter.getViewForTab(i, i < old.length ? old[i] : null, tabs);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemSelectedListener != null) {
						onItemSelectedListener.onItemSelected(position);
					}
				}
			});
			tabs.addView(tab);
		}
		showSelection();
	}

	@Override
	public void setOnItemSelectListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public void setCurrentItem(int item) {
		currentItem = item;
		showSelection();
		if (item >= 0 && item < tabs.getChildCount()) {
			View tab = tabs.getChildAt(item);
			if (tab.getWidth() > 0) {
				smoothScrollTo(tabs.getLeft() + tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}

	public void setScrollBar(ColorBar scrollBar) {
		this.scrollBar = scrollBar;
		invalidate();
	}

	public void setOnTransitionListener(OnTransitionTextListener listener) {
		onTransitionListener = listener;
		showSelection();
	}

	/** Tabs keep their own widths; they are never stretched to share the width. */
	public boolean isSplitAuto() {
		return false;
	}

	private void showSelection() {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View tab = tabs.getChildAt(i);
			tab.setSelected(i == currentItem);
			if (onTransitionListener != null) {
				onTransitionListener.onTransition(tab, i == currentItem);
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (scrollBar != null && currentItem >= 0 && currentItem < tabs.getChildCount()) {
			View tab = tabs.getChildAt(currentItem);
			scrollBar.draw(canvas, tabs.getLeft() + tab.getLeft(), tabs.getLeft() + tab.getRight(), getHeight());
		}
	}
}
