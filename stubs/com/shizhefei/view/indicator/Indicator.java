// Stand-in for the shizhefei ViewPagerIndicator library: the tab strip contract. An indicator shows
// one tab view per page from its adapter, marks the current one and reports taps on a tab to its
// OnItemSelectedListener.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

public interface Indicator {

	/** Source of the tab views. */
	interface IndicatorAdapter {
		int getCount();

		View getViewForTab(int position, View convertView, ViewGroup container);
	}

	/** Told when the user taps a tab. */
	interface OnItemSelectedListener {
		void onItemSelected(int position);
	}

	void setAdapter(IndicatorAdapter adapter);

	/** Rebuilds the tabs from the adapter. */
	void notifyDataSetChanged();

	void setOnItemSelectListener(OnItemSelectedListener listener);

	/** Marks a tab as selected. Any value is accepted; one with no tab marks none. */
	void setCurrentItem(int item);
}
