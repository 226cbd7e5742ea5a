// Stand-in for the UniversalVideoView library (com.universalvideoview): a plain View. The app sets
// it up but never gives it a video, so it plays nothing; it only remembers its listeners and
// reports fullscreen changes to the VideoViewCallback.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

public class UniversalVideoView extends View {

	private UniversalMediaController mediaController;
	private VideoViewCallback videoViewCallback;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private boolean fullscreen;

	public UniversalVideoView(Context context) {
		super(context);
	}

	public UniversalVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setMediaController(UniversalMediaController controller) {
		mediaController = controller;
	}

	public void setVideoViewCallback(VideoViewCallback callback) {
		videoViewCallback = callback;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	/** Nothing is ever played. */
	public boolean isPlaying() {
		return false;
	}

	public int getCurrentPosition() {
		return 0;
	}

	public void pause() {
	}

	public void setFullscreen(boolean fullscreen) {
		if (this.fullscreen != fullscreen) {
			this.fullscreen = fullscreen;
			if (videoViewCallback != null) {
				videoViewCallback.onScaleChange(fullscreen);
			}
		}
	}

	public interface VideoViewCallback {

		void onScaleChange(boolean isFullscreen);

		void onPause(MediaPlayer mediaPlayer);

		void onStart(MediaPlayer mediaPlayer);

		void onBufferingStart(MediaPlayer mediaPlayer);

		void onBufferingEnd(MediaPlayer mediaPlayer);
	}
}
