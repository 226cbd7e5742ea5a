// Stand-in for the UniversalVideoView library (com.universalvideoview): a plain View. The app sets
// it up but never gives it a video, so it plays nothing and never goes fullscreen; its setters
// keep nothing.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

public class UniversalVideoView extends View {

	public UniversalVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMediaController(UniversalMediaController controller) {
	}

	public void setVideoViewCallback(VideoViewCallback callback) {
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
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
	}

	public interface VideoViewCallback {

		void onScaleChange(boolean isFullscreen);

		void onPause(MediaPlayer mediaPlayer);

		void onStart(MediaPlayer mediaPlayer);

		void onBufferingStart(MediaPlayer mediaPlayer);

		void onBufferingEnd(MediaPlayer mediaPlayer);
	}
}
