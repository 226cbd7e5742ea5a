/*
 * Shows one feedback item, received as a serialized VidoInfo under the intent extra video: its
 * detail text, an inline player and a download button. Playing and downloading are gated the same
 * way: a network is required, and off Wi-Fi the app's video setting must allow it. Downloads are
 * recorded in the local database under the file id <id>.mp4, and StartLoad checks that record to
 * avoid a second download. The player follows the activity lifecycle: it pauses, resumes at its
 * stored position, stops, and is released with the screen.
 */
package com.bralabex.gksq.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.sinavideo.sdk.VDVideoExtListeners;
import com.sina.sinavideo.sdk.VDVideoView;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;
import com.sina.sinavideo.sdk.widgets.VDVideoFullScreenButton;
import com.sina.sinavideo.sdk.widgets.playlist.VDVideoPlayListView;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.HaveDownInfo;
import com.bralabex.gksq.bean.VidoInfo;
import com.bralabex.gksq.dao.DbHelper;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;

/**
 * 反馈详情界面
 */
public class FeedBackInfoActivity extends BaseActivity implements View.OnClickListener, VDVideoExtListeners.OnVDVideoPlaylistListener {
	private static final String TAG = "MainActivity";
	private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
	private VidoInfo vidoInfo;
	private String VIDEO_URL = "";
	private TitleBar bar;
	private VDVideoView mVDVideoView = null;
	private LinearLayout public_bf, down_video;
	private int mSeekPosition;
	private VDVideoListInfo infoList;
	private VDVideoFullScreenButton button;
	private boolean isFullscreen;
	private TextView feedback_msg;
	private int cachedHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back_info);
		vidoInfo = (VidoInfo)getIntent().getSerializableExtra("video");
		// A missing extra leaves vidoInfo null. The resulting exception is caught and the URL is
		// left empty, so the play button shows the invalid-link toast instead of crashing.
		try {
			VIDEO_URL = vidoInfo.getVideo();
		} catch (Exception e) {
			VIDEO_URL = "";
		}
		initView();
	}

	private void initView() {
		public_bf = (LinearLayout) this.findViewById(R.id.public_bf);
		down_video = (LinearLayout) this.findViewById(R.id.dwon_video);
		down_video.setOnClickListener(this);
		public_bf.setOnClickListener(this);
		feedback_msg = (TextView)this.findViewById(R.id.feedback_msg);
		feedback_msg.setText(vidoInfo != null ? vidoInfo.getDetail() : "");
		mVDVideoView = (VDVideoView) findViewById(R.id.vv1);
		mVDVideoView.setVDVideoViewContainer( (ViewGroup)mVDVideoView.getParent() );
		infoList = new VDVideoListInfo();
		button = (VDVideoFullScreenButton) findViewById(R.id.fullscreen1);
		bar = (TitleBar) this.findViewById(R.id.feedback_tb);
		bar.ShowLeft("反馈详情", R.drawable.public_back_bg, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedBackInfoActivity.this.finish();

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The player gets each key first; only keys it reports as unhandled reach the activity's
		// default handling.
		if (!mVDVideoView.onVDKeyDown(keyCode, event)) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_bf:
			if (PhoneUtils.checkNetwork(FeedBackInfoActivity.this, true)) {
				// On Wi-Fi the video plays at once; on mobile data it plays only when the saved
				// video setting is on.
				if (PhoneUtils.isWifiActive(FeedBackInfoActivity.this)) {
					if (VIDEO_URL != null && !VIDEO_URL.equals("")) {
						playVideo();
					} else {
						ToastS("视频链接失效，请重试！");
					}
				} else {
					if (mApp.getVideoState(FeedBackInfoActivity.this)) {
						if (VIDEO_URL != null && !VIDEO_URL.equals("")) {
							playVideo();
						} else {
							ToastS("视频链接失效，请重试！");
						}
					} else {
						Toas.ShowInfo(FeedBackInfoActivity.this, "请在设置中开启，允许非wifi中使用音频！");
					}
				}
			}
			break;
		case R.id.dwon_video:
			if(PhoneUtils.checkNetwork(FeedBackInfoActivity.this, true)){
				if (PhoneUtils.isWifiActive(FeedBackInfoActivity.this)) {
					if (vidoInfo.getVideo() != null && !vidoInfo.getVideo().equals("")) {
						// The single item is wrapped in a list because StartLoad works through a
						// batch.
						List<VidoInfo> vidoInfos = new ArrayList<>();
						vidoInfos.add(vidoInfo);
						StartLoad(vidoInfos);
					} else {
						ToastS("视频链接失效，请重试！");
					}
				} else {
					if (mApp.getVideoState(FeedBackInfoActivity.this)) {
						if (vidoInfo.getVideo() != null && !vidoInfo.getVideo().equals("")) {
							List<VidoInfo> vidoInfos = new ArrayList<>();
							vidoInfos.add(vidoInfo);
							StartLoad(vidoInfos);
						} else {
							ToastS("视频链接失效，请重试！");
						}
					} else {
						Toas.ShowInfo(FeedBackInfoActivity.this, "请在设置中开启，允许非wifi中使用音频！");
					}
				}
			}
			
			break;
		default:
			break;
		}
	}

	private void playVideo() {
		new VDVideoInfo();
		VDVideoInfo info1 = new VDVideoInfo();
		info1.mTitle = vidoInfo.getBookName();
		info1.mVideoId = vidoInfo.getId();
		info1.mPlayUrl = vidoInfo.getVideo();
		// infoList is rebuilt on each tap, so it holds only this entry, which play(0) starts.
		infoList = new VDVideoListInfo();
		infoList.addVideoInfo(info1);

		// Registering this activity routes taps in the player's playlist to onPlaylistClick.
		mVDVideoView.setPlaylistListener( this );

		VDVideoPlayListView pl = (VDVideoPlayListView)findViewById(R.id.play_list_view);
		// findViewById returns null when the layout has no such view, and then the playlist step
		// is skipped.
		if( null != pl )
		{
			pl.onVideoList( infoList);
		}

		mVDVideoView.open( this, infoList);
		mVDVideoView.play(0);

		button.setIsPay(true);

	}
	/**
	 * <h3>方法说明：</h3>判断是否已经存在
	 */
	private void StartLoad(List<VidoInfo> list) {
		for (VidoInfo vidoI : list) {
			// A download counts as existing when a record with FileId "<id>.mp4" is found. The
			// record is saved once the download starts, so a later tap finds it and skips.
			HaveDownInfo downInfos = (HaveDownInfo) DbHelper.getInstance(FeedBackInfoActivity.this).searchBy(HaveDownInfo.class, vidoI.getId()+".mp4", "FileId");
			if(downInfos == null){
				ToastS("开始下载中，您可以在课程下载中查看");
				DownLoad(vidoI);
			}else{
				Toas.ShowInfo(FeedBackInfoActivity.this, vidoInfo.getBookName() + "已存在无需下载！" );
			}
		}
	}
	/**
	 * Stores the name and the FileId <id>.mp4 that StartLoad searches for. It is called before the
	 * download begins, so the record exists even if the download later fails.
	 */
	private void saveDownInfo(VidoInfo vidoI) {
		HaveDownInfo haveDownInfo = new HaveDownInfo();
		haveDownInfo.setName(vidoI.getBookName());
		haveDownInfo.setFileId(vidoI.getId() + ".mp4");
		DbHelper.getInstance(FeedBackInfoActivity.this).save(haveDownInfo);
	}
	@Override
	protected void onPause() {
		super.onPause();
		mVDVideoView.onPause();
	}
	/**
	 * <h3>方法说明：</h3>开始下载
	 */
	private void DownLoad(final VidoInfo vidoInfo) {
		// detect checks the URL first, and both success callbacks save the record before starting.
		// One creates a new task in the .VideoDown subfolder named <id>.mp4; the other starts the
		// task already known for that URL.
		FileDownloader.detect(vidoInfo.getVideo(), new OnDetectBigUrlFileListener() {
			@Override
			public void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize) {
				saveDownInfo(vidoInfo);
				FileDownloader.createAndStart(url, saveDir+"/.VideoDown", vidoInfo.getId() +".mp4");
			}

			@Override
			public void onDetectUrlFileExist(String url) {
				saveDownInfo(vidoInfo);
				FileDownloader.start(url);
			}

			@Override
			public void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason) {
				// A failed detection only shows the reason and saves no record, so the user can
				// tap download again.
				Toas.ShowInfo(FeedBackInfoActivity.this, failReason.getMessage());
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		try
		{
			// Resumes the current list entry at its stored position. Any exception from the player
			// here is swallowed, so resuming without a playable list leaves the screen unchanged.
			int index = mVDVideoView.getListInfo().mIndex;
			long pos = mVDVideoView.getListInfo().getCurrInfo().mVideoPosition;
			mVDVideoView.play(index, pos);
		}
		catch( Exception e )
		{

		}
	}

	@Override
	protected void onDestroy() {
		// The player is released before the superclass tears the activity down.
		mVDVideoView.release(false);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mVDVideoView.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Landscape switches the player to full screen and portrait switches it back; other
		// orientation values leave it unchanged.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			mVDVideoView.setIsFullScreen(true);
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			mVDVideoView.setIsFullScreen(false);
		}

	}

	@Override	
	public void onPlaylistClick(VDVideoInfo info, int index)
	{
		// index is the tapped position in infoList, which playVideo fills with a single entry.
		mVDVideoView.play(index);
	}
}
