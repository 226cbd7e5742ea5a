// Stand-in for the UniversalVideoView library (com.universalvideoview): the controller bar, a plain View.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class UniversalMediaController extends View {

	public UniversalMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
