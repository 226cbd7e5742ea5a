// Stand-in for the Sina video player SDK (com.sina.sinavideo): the fullscreen button, a plain View.
package com.sina.sinavideo.sdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VDVideoFullScreenButton extends View {

	private boolean isPay;

	public VDVideoFullScreenButton(Context context) {
		super(context);
	}

	public VDVideoFullScreenButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VDVideoFullScreenButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Set once a paid course's video is playing. */
	public void setIsPay(boolean isPay) {
		this.isPay = isPay;
	}
}
