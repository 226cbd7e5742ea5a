// Stand-in for the Gensee live/VOD SDK (com.gensee): the live video view, a plain View.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoView extends View {

	public GSVideoView(Context context) {
		super(context);
	}

	public GSVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the idle picture (the stand-in has no video, so it is always idle). */
	public void renderDefault() {
		invalidate();
	}
}
