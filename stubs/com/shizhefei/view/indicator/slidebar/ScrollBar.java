// Stand-in for the shizhefei ViewPagerIndicator library: the mark drawn under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

public interface ScrollBar {

	/** Draws the mark under a tab spanning left..right whose strip ends at bottom. */
	void draw(Canvas canvas, int left, int right, int bottom);
}
