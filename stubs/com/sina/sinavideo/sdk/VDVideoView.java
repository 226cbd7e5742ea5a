// Stand-in for the Sina video player SDK (com.sina.sinavideo): a plain FrameLayout that plays
// nothing. It keeps the opened play list and the current index and shows the current title and
// whether it is "playing"; back in fullscreen just leaves fullscreen.
package com.sina.sinavideo.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

public class VDVideoView extends FrameLayout {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewGroup container;
	private VDVideoExtListeners.OnVDVideoPlaylistListener playlistListener;
	private VDVideoListInfo listInfo;
	private boolean playing;
	private boolean fullScreen;

	public VDVideoView(Context context) {
		super(context);
		init();
	}

	public VDVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VDVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		setBackgroundColor(Color.BLACK);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * getResources().getDisplayMetrics().density);
	}

	public void setVDVideoViewContainer(ViewGroup container) {
		this.container = container;
	}

	public void setPlaylistListener(VDVideoExtListeners.OnVDVideoPlaylistListener listener) {
		playlistListener = listener;
	}

	public void open(Context context, VDVideoListInfo info) {
		listInfo = info;
		playing = false;
		invalidate();
	}

	/** The opened play list, or null before open(). */
	public VDVideoListInfo getListInfo() {
		return listInfo;
	}

	public void play(int index) {
		if (listInfo != null && index >= 0 && index < listInfo.getRealVideoList().size()) {
			listInfo.mIndex = index;
			playing = true;
			invalidate();
		}
	}

	public void play(int index, long positionMs) {
		play(index);
		VDVideoInfo info = listInfo == null ? null : listInfo.getCurrInfo();
		if (info != null) {
			info.mVideoPosition = positionMs;
		}
	}

	public void onPause() {
		playing = false;
		invalidate();
	}

	public void onStop() {
		playing = false;
		invalidate();
	}

	public void release(boolean isOnlySoft) {
		playing = false;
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

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		VDVideoInfo info = listInfo == null ? null : listInfo.getCurrInfo();
		if (info != null) {
			String text = (playing ? "播放中：" : "已暂停：") + (info.mTitle == null ? "" : info.mTitle);
			canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, paint);
		}
	}
}
