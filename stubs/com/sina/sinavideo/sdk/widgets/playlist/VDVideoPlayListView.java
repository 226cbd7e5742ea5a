// Stand-in for the Sina video player SDK (com.sina.sinavideo): the play list view, a plain View.
package com.sina.sinavideo.sdk.widgets.playlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sina.sinavideo.sdk.data.VDVideoListInfo;

public class VDVideoPlayListView extends View {

	public VDVideoPlayListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Given the play list; the plain view shows nothing. */
	public void onVideoList(VDVideoListInfo info) {
	}
}
