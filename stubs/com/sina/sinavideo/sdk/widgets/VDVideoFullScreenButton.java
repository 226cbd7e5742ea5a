// Stand-in for the Sina video player SDK (com.sina.sinavideo): the fullscreen button, a plain View.
package com.sina.sinavideo.sdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VDVideoFullScreenButton extends View {

	public VDVideoFullScreenButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Told whether the course is paid for; the plain button has nothing to change. */
	public void setIsPay(boolean isPay) {
	}
}
