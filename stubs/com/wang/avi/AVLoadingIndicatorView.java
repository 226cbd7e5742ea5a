// Stand-in for the AVLoadingIndicatorView library: an inflatable indeterminate spinner (the
// platform ProgressBar), which turns while it is shown.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

	public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
