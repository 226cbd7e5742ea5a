// Stand-in for the Gensee live/VOD SDK (com.gensee): the live chat view, a plain View.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSImplChatView extends View {

	public GSImplChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
