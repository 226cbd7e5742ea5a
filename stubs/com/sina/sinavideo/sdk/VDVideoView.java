// Stand-in for the Sina video player SDK (com.sina.sinavideo): a plain View that plays nothing. It
// keeps the opened play list and the current index; back in fullscreen just leaves fullscreen.
package com.sina.sinavideo.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinavideo.sdk.data.VDVideoListInfo;

public class VDVideoView extends View {

	private VDVideoListInfo listInfo;
	private boolean fullScreen;

	public VDVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVDVideoViewContainer(ViewGroup container) {
	}

	/** Nothing calls the listener: the stand-in has no play list of its own to tap. */
	public void setPlaylistListener(VDVideoExtListeners.OnVDVideoPlaylistListener listener) {
	}

	public void open(Context context, VDVideoListInfo info) {
		listInfo = info;
	}

	/** The opened play list, or null before open(). */
	public VDVideoListInfo getListInfo() {
		return listInfo;
	}

	public void play(int index) {
		if (listInfo != null) {
			listInfo.mIndex = index;
		}
	}

	/** Nothing plays, so the position is not kept. */
	public void play(int index, long positionMs) {
		play(index);
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void release(boolean isOnlySoft) {
	}

	public void setIsFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	/** Consumes back while fullscreen (leaving fullscreen); everything else is not handled. */
	public boolean onVDKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && fullScreen) {
			setIsFullScreen(false);
			return true;
		}
		return false;
	}
}
