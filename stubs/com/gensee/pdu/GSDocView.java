// Stand-in for the Gensee live/VOD SDK (com.gensee): the document (slides) view, a plain View. A
// tap is reported as a single click to the OnDocViewEventListener.
package com.gensee.pdu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GSDocView extends View {

	private OnDocViewEventListener docViewListener;

	public GSDocView(Context context) {
		super(context);
	}

	public GSDocView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GSDocView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnDocViewClickedListener(OnDocViewEventListener listener) {
		docViewListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (docViewListener != null) {
				docViewListener.onSingleClicked(this);
			}
			performClick();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	public interface OnDocViewEventListener {

		boolean onSingleClicked(GSDocView view);

		boolean onEndHDirection(GSDocView view, int direction);

		boolean onDoubleClicked(GSDocView view);
	}
}
