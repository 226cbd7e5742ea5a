/*
 * Plays one video, given by the "videourl" extra, in a VideoView with a MediaController, under a
 * title taken from "videoname". Playback starts on its own once the player reports that it is
 * prepared. Pausing the activity pauses playback, and destroying it calls stopPlayback, which
 * releases the player.
 */
package com.bralabex.gksq.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.view.TitleBar;

/**
 * 播放录播课程（或已下载的视频）。"videourl" 为视频地址或本地路径，"videoname" 为标题。
 */
public class PlayVideoHerActivity extends BaseActivity {

	private VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_video_her);
		String url = getIntent().getStringExtra("videourl");
		String name = getIntent().getStringExtra("videoname");
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar1);
		titleBar.ShowLeft(name, R.drawable.public_back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mVideoView = (VideoView) findViewById(R.id.videoView);
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Starting inside onPrepared means playback begins as soon as the source is ready,
				// with no user action.
				mVideoView.start();
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toas.ShowInfo(PlayVideoHerActivity.this, "视频播放失败，请稍后尝试！");
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own and does not call a completion listener; the toast is the only feedback.
				return true;
			}
		});
		mVideoView.setVideoPath(url);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mVideoView.stopPlayback();
	}
}
