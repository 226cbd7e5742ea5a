// Stand-in for the Gensee live/VOD SDK (com.gensee): the document (slides) view, a plain View. A
// tap is reported as a single click to the OnDocViewEventListener.
package com.gensee.pdu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSDocView extends View {

	public GSDocView(Context context) {
		super(context);
	}

	public GSDocView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDocViewClickedListener(final OnDocViewEventListener listener) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSingleClicked(GSDocView.this);
			}
		});
	}

	public interface OnDocViewEventListener {

		boolean onSingleClicked(GSDocView view);

		boolean onEndHDirection(GSDocView view, int direction);

		boolean onDoubleClicked(GSDocView view);
	}
}
