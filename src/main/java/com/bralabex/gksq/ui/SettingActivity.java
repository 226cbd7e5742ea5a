/*
 * Runs the settings screen. A background thread measures the image cache folder and hands the
 * formatted size to the main-thread handler, which writes it into a label. The clear-cache dialog
 * empties the image loader caches and then measures again. The repair action rebuilds
 * downloaded-video records from the downloader's file list on a worker thread and reports back
 * through handler codes. Logging out removes the stored user info, broadcasts "ExitApp" and opens
 * the login screen.
 */
package com.bralabex.gksq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.HaveDownInfo;
import com.bralabex.gksq.callback.OnToggleStateChangeListener;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.dao.DbHelper;
import com.bralabex.gksq.tools.AginaUserInfo;
import com.bralabex.gksq.tools.FileUtils;
import com.bralabex.gksq.tools.SharedPreferenceUtils;
import com.bralabex.gksq.view.AlertDialog;
import com.bralabex.gksq.view.SlideButton;
import com.bralabex.gksq.view.TitleBar;

import java.io.File;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

public class SettingActivity extends BaseActivity implements OnClickListener {
	/**
	 * All of these are bound in initView, which onCreate calls before it starts getSize, so
	 * load_size exists by the time the handler's case 1 writes to it.
	 */
	private RelativeLayout mesic_rl, clear_rl, yj_rl, version_rl, about_our_rl,
			fix_rl;
	private TextView load_size, userExit;
	private SlideButton video_sb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		new Thread(getSize).start();
	}

	/**
	 * Measures the cache folder off the UI thread and sends the formatted size as message 1,
	 * because only the main thread may touch load_size.
	 */
	Runnable getSize = new Runnable() {

		@Override
		public void run() {
			String ypPath = FileUtils.getSDPath() + "/" + "gksq/Cache";
			// If measuring or formatting throws, the label is set to "0" rather than left unset.
			String photoSize = "0";
			try {
				long size = FileUtils.getFolderSize(new File(ypPath));
				photoSize = FileUtils.getFormatSize(size);
			} catch (Exception e) {
			}
			Message ms = new Message();
			ms.what = 1;
			ms.obj = photoSize;
			handler.sendMessage(ms);

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setting, menu);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every onStart, so the title and its back button, which finishes the screen,
		// are set each time the screen becomes visible.
		TitleBar tb = (TitleBar) findViewById(R.id.setting_tb);
		tb.ShowLeft("设置", R.drawable.public_back_bg, new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initView() {
		mesic_rl = (RelativeLayout) findViewById(R.id.mesic_rl);
		clear_rl = (RelativeLayout) findViewById(R.id.clear_rl);
		yj_rl = (RelativeLayout) findViewById(R.id.yj_rl);
		version_rl = (RelativeLayout) findViewById(R.id.version_rl);
		about_our_rl = (RelativeLayout) findViewById(R.id.about_our_rl);
		userExit = (TextView) findViewById(R.id.userExit);
		userExit.setOnClickListener(this);
		mesic_rl.setOnClickListener(this);
		clear_rl.setOnClickListener(this);
		yj_rl.setOnClickListener(this);
		version_rl.setOnClickListener(this);
		about_our_rl.setOnClickListener(this);
		load_size = (TextView) findViewById(R.id.load_size);
		video_sb = (SlideButton) findViewById(R.id.video_sb);
		// The switch starts from mApp's saved video state, and each change is written to
		// VIDEOSTATE at once with no confirm step.
		video_sb.setToggleState(mApp.getVideoState(this));
		video_sb.setOnToggleStateChangeListener(new OnToggleStateChangeListener() {
			@Override
			public void onToggleStateChange(boolean b) {
				SharedPreferenceUtils.put(SettingActivity.this,
						AppConfigs.VIDEOSTATE, b);
			}
		});
		fix_rl = (RelativeLayout) findViewById(R.id.fix_rl);
		fix_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.clear_rl:
			// The cache check is an exact text match on "0.0KB". When measuring failed, the label
			// reads "0", so the clear dialog still opens in that case.
			if (load_size.getText().toString().equals("0.0KB")) {
				ToastS("并没有缓存，无需清理");
			} else {
				showClearLoad();
			}

			break;
		case R.id.yj_rl:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.version_rl:
			Intent intent2 = new Intent();
			// Both entries open AboutOurActivity; the "aboutType" extra (2 here, 1 below) is the
			// only thing that tells them apart.
			intent2.putExtra("aboutType", 2);
			intent2.setClass(this, AboutOurActivity.class);
			startActivity(intent2);
			break;
		case R.id.about_our_rl:
			Intent intent = new Intent();
			intent.putExtra("aboutType", 1);
			intent.setClass(this, AboutOurActivity.class);
			startActivity(intent);
			break;
		case R.id.fix_rl:
			// The progress dialog is shown before the worker starts and is closed only when the
			// handler receives code 7 or 8 from initData.
			ShowProgressDialog("修复");
			new Thread(initData).start();
			break;
		case R.id.userExit:
			showInfo();
			break;

		default:
			break;
		}
	}

	/**
	 * Rebuilds HaveDownInfo from the downloader's list. A null or empty list means a best-effort
	 * delete of all rows, then code 8. Otherwise all rows are deleted and one row is saved per
	 * download, then code 7.
	 */
	Runnable initData = new Runnable() {

		@Override
		public void run() {
			List<DownloadFileInfo> list = FileDownloader.getDownloadFiles();
			if (list == null || list.size() == 0) {
				try {
					DbHelper.getInstance(SettingActivity.this).delete(HaveDownInfo.class);
				} catch (Exception e) {
							Log.e("没有数据", "无需删除");
				}
				handler.sendEmptyMessage(8);
			} else {
				// Because the table was just cleared, searchBy can only find rows saved earlier in
				// this loop, so two downloads with the same file name give a single row.
				DbHelper.getInstance(SettingActivity.this).delete(HaveDownInfo.class);
				for (DownloadFileInfo mInfo : list) {
					HaveDownInfo hav = (HaveDownInfo) DbHelper.getInstance(
							SettingActivity.this).searchBy(HaveDownInfo.class,
									mInfo.getFileName(), "FileId");
					if (hav == null) {
						HaveDownInfo info = new HaveDownInfo();
						info.setFileId(mInfo.getFileName());
						String path = mInfo.getUrl();
						// The display name is the text after the last "/" with every ".mp4"
						// removed: ".../video/lesson1.mp4" becomes "lesson1". A URL with no "/"
						// gives index -1, so the whole URL is kept.
						int dot = path.lastIndexOf("/");
						String name = path.substring(dot + 1, mInfo.getUrl().length());
						name = name.replace(".mp4", "");
							Log.e("修复后的名称",name);
						info.setName(name);
						DbHelper.getInstance(SettingActivity.this).save(info);
					}
				}
				handler.sendEmptyMessage(7);
			}

		}
	};

	/**
	 * Same per-download insert as initData, but the table is not cleared first, so only downloads
	 * with no matching FileId row get a new record; it reports code 6.
	 */
	Runnable fixData = new Runnable() {

		@Override
		public void run() {
			List<DownloadFileInfo> list = FileDownloader.getDownloadFiles();
			for (DownloadFileInfo mInfo : list) {
				HaveDownInfo hav = (HaveDownInfo) DbHelper.getInstance(SettingActivity.this).searchBy(HaveDownInfo.class,mInfo.getFileName(), "FileId");
				if (hav == null) {
					HaveDownInfo info = new HaveDownInfo();
					info.setFileId(mInfo.getFileName());
					String path = mInfo.getUrl();
					int dot = path.lastIndexOf("/");
					String name = path.substring(dot + 1, mInfo.getUrl().length());
					name = name.replace(".mp4", "");
					Log.e("修复后的名称", name);
					info.setName(name);
					DbHelper.getInstance(SettingActivity.this).save(info);
				} else {
					Log.e("无需修复", mInfo.getFileName() + "------>>>>");
				}
			}
			handler.sendEmptyMessage(6);
		}
	};

	private void fixLoad() {
		ShowProgressDialog("修复");
		new Thread(fixData).start();
	}

	/**
	 * Created as a field while the activity is being built on the main thread, so handleMessage
	 * runs there. Code 1 is the cache size, 6 and 7 mean repair done, and 8 means there were no
	 * downloads.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				load_size.setText((String) msg.obj);
				break;
			case 6:
				CloseProgressDialog();
				ToastS("修复成功！");
				break;
			case 7:
				CloseProgressDialog();
				ToastS("修复成功！");
				break;
			case 8:
				CloseProgressDialog();
				ToastS("没有下载数据，无法修复");
				break;

			default:
				break;
			}
		}
	};

	private void showInfo() {

		new AlertDialog(this)
				.builder()
				.setTitle("温馨提示")
				.setMsg("您确定要退出登录？")
				.setNegativeButton("确实", new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Clears USERINFO and the saved "userName", then checks that USERINFO is
						// really gone. Only then does it exit to login; otherwise it shows a
						// failure toast and stays on this screen.
						SharedPreferenceUtils.remove(SettingActivity.this, AppConfigs.USERINFO);
						AginaUserInfo.remove(SettingActivity.this, "userName");
						if (!SharedPreferenceUtils.contains(SettingActivity.this, AppConfigs.USERINFO)) {
							myExit();
							startActivity(new Intent(SettingActivity.this, LoginActivity.class));
						} else {
							ToastS("退出失败，请稍后尝试！");
						}
					}
				})
				.setPositiveButton("取消", new OnClickListener() {

					@Override
					public void onClick(View arg0) {
					}
				}).show();
	}

	/**
	 * Sends the "ExitApp" broadcast to any receivers for that action, then finishes this screen;
	 * the caller starts LoginActivity afterwards.
	 */
	protected void myExit() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();
	}

	private void showClearLoad() {

		new AlertDialog(this)
				.builder()
				.setTitle("温馨提示")
				.setMsg("您确定要清除缓存？")
				.setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							// Clears the memory cache and then the disc cache. If either throws, a
							// toast is shown, but the size is still measured again below.
							ImageLoader.getInstance().clearMemoryCache();
							ImageLoader.getInstance().clearDiscCache();
						} catch (Exception e) {
							ToastS("清除缓存失败");
						}
						// Measuring again sends a new message 1, so the label shows the size after
						// clearing.
						new Thread(getSize).start();
					}
				})
				.setNegativeButton("取消", new OnClickListener() {

					@Override
					public void onClick(View arg0) {
					}
				}).show();
	}

}
