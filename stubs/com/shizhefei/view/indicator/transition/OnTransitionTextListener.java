// Stand-in for the shizhefei ViewPagerIndicator library: colours TextView tabs, one colour for the
// selected tab and another for the rest.
package com.shizhefei.view.indicator.transition;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class OnTransitionTextListener {

	private int selectColor;
	private int unSelectColor;

	/** Takes colour resource ids; returns this listener. */
	public OnTransitionTextListener setColorId(Context context, int selectColorId, int unSelectColorId) {
		selectColor = context.getResources().getColor(selectColorId);
		unSelectColor = context.getResources().getColor(unSelectColorId);
		return this;
	}

	/**
	 * Told, for every tab (a TextView in the one screen that sets this listener), whether it is the
	 * selected one, each time the selection or the tabs change.
	 */
	public void onTransition(View tab, boolean selected) {
		((TextView) tab).setTextColor(selected ? selectColor : unSelectColor);
	}
}
