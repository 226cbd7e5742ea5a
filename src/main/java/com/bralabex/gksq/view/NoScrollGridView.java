package com.bralabex.gksq.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * GridView without scrolling of its own: it takes the height of all its cells, as MyGridView.
 */
public class NoScrollGridView extends MyGridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
