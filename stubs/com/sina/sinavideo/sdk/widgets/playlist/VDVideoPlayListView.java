// Stand-in for the Sina video player SDK (com.sina.sinavideo): the play list view, a plain View.
package com.sina.sinavideo.sdk.widgets.playlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sina.sinavideo.sdk.data.VDVideoListInfo;

public class VDVideoPlayListView extends View {

	private VDVideoListInfo listInfo;

	public VDVideoPlayListView(Context context) {
		super(context);
	}

	public VDVideoPlayListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VDVideoPlayListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void onVideoList(VDVideoListInfo info) {
		listInfo = info;
	}
}
