/*
 * Base activity for sliding-menu screens: it locks portrait orientation, finishes itself when an
 * "ExitApp" broadcast arrives, and offers helpers for starting activities with Serializable
 * extras, toasts and a progress dialog. Sharing runs in a fixed order. StartSharpe stores the
 * view, info and id, shows the dialog and runs getBit on a new thread. getBit posts a bitmap to
 * handler on the main thread, which closes the dialog and calls openSharpe. openSharpe builds
 * image and opens the share board, whose click listener shares with umShareListener reporting the
 * outcome.
 */
package com.bralabex.gksq.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.SharpeInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.ContentToPictureUtils;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.AlertDialog;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.ToastCommom;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

@SuppressLint("NewApi")
public class SlidingFragmentBaseActivity extends SlidingFragmentActivity
		implements View.OnSystemUiVisibilityChangeListener {

	/**
	 * Set by StartSharpe and sent as the business id in RequestSharpe's payload.
	 */
	private String bussId;
	/**
	 * Only the dialog from the latest ShowProgressDialog call; CloseProgressDialog needs it to be
	 * non-null.
	 */
	private CustPrpgressLoad custPrpgressLoad;
	/**
	 * Built in openSharpe and read later by shareBoardlistener when a platform is tapped.
	 */
	private UMImage image;
	/**
	 * View rendered into the shared picture; null falls back to the app drawable.
	 */
	private View mView;
	private SharpeInfo sharpeInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

			// Applies to every subclass that calls super.onCreate.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onResume() {
		super.onResume();
		// While registered, any broadcast with action "ExitApp" finishes this activity, so one
		// broadcast can close every open screen built on this base.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ExitApp");
		registerReceiver(broadcastReceiver, intentFilter);
	}

	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			SlidingFragmentBaseActivity.this.finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onSystemUiVisibilityChange(int vis) {
	}

	/**
	 * Copies each map entry into a Bundle as a Serializable extra; a null map starts the activity
	 * with no extras, and any exception while starting is printed and swallowed.
	 */
	public void ToActivity(Class activity, Map<String, Serializable> params) {
		try {
			Intent forward = new Intent();
			forward.setClass(this, activity);
			if (params != null) {
				Set<String> paramnames = params.keySet();
				Bundle parambundle = new Bundle();
				for (String pname : paramnames) {
					parambundle.putSerializable(pname, params.get(pname));
				}
				forward.putExtras(parambundle);
			}
			startActivity(forward);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same body as ToActivity, so callers get the same extras and exception handling.
	 */
	public void ToActivityPushRight(Class activity,
									Map<String, Serializable> params) {
		try {
			Intent forward = new Intent();
			forward.setClass(this, activity);
			if (params != null) {
				Set<String> paramnames = params.keySet();
				Bundle parambundle = new Bundle();
				for (String pname : paramnames) {
					parambundle.putSerializable(pname, params.get(pname));
				}
				forward.putExtras(parambundle);
			}
			startActivity(forward);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same body as ToActivity.
	 */
	public void ToActivityPushLeft(Class activity,
								   Map<String, Serializable> params) {
		try {
			Intent forward = new Intent();
			forward.setClass(this, activity);
			if (params != null) {
				Set<String> paramnames = params.keySet();
				Bundle parambundle = new Bundle();
				for (String pname : paramnames) {
					parambundle.putSerializable(pname, params.get(pname));
				}
				forward.putExtras(parambundle);
			}
			startActivity(forward);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same body as ToActivity.
	 */
	public void ToActivityPushUp(Class activity,
								 Map<String, Serializable> params) {
		try {
			Intent forward = new Intent();
			forward.setClass(this, activity);
			if (params != null) {
				Set<String> paramnames = params.keySet();
				Bundle parambundle = new Bundle();
				for (String pname : paramnames) {
					parambundle.putSerializable(pname, params.get(pname));
				}
				forward.putExtras(parambundle);
			}
			startActivity(forward);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same body as ToActivity.
	 */
	public void ToActivityPushBottom(Class activity,
									 Map<String, Serializable> params) {
		try {
			Intent forward = new Intent();
			forward.setClass(this, activity);
			if (params != null) {
				Set<String> paramnames = params.keySet();
				Bundle parambundle = new Bundle();
				for (String pname : paramnames) {
					parambundle.putSerializable(pname, params.get(pname));
				}
				forward.putExtras(parambundle);
			}
			startActivity(forward);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 有返回值的跳转页面
	public void toActivityForResult(Class activityCla,
			Map<String, Serializable> params, int reqcode) {
		// Passes reqcode so the result comes back through onActivityResult below, which also
		// forwards it to the share SDK.
		try {
			Intent forward = new Intent();
			forward.setClass(this, activityCla);
			if (params != null) {
				Set<String> paramnames = params.keySet();
				Bundle parambundle = new Bundle();
				for (String pname : paramnames) {
					parambundle.putSerializable(pname, params.get(pname));
				}
				forward.putExtras(parambundle);
			}
			startActivityForResult(forward, reqcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void ToastS(String msg) {
		// Passes the view found under R.id.toast_layout_root in this activity's layout as the
		// toast's parent.
		ToastCommom.createToastConfig().ToastShow(this,
				(ViewGroup) findViewById(R.id.toast_layout_root), msg);
	}

	public void ShowProgressDialog(String msg) {

		// Each call overwrites the field, so CloseProgressDialog dismisses only the most recent
		// dialog.
		custPrpgressLoad = new CustPrpgressLoad(this, msg);
		custPrpgressLoad.show();
	}

	public void CloseProgressDialog() {

		// Throws if ShowProgressDialog has never run on this activity, because the field is still
		// null.
		custPrpgressLoad.diss();

	}

	/**
	 * Runs on the thread started by StartSharpe; a non-null mView is cast to ListView, so any
	 * other view type makes the cast throw.
	 */
	Runnable getBit = new Runnable() {

		@Override
		public void run() {

			Bitmap bitmap;
			if (mView == null) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.gksq);
			} else {
				bitmap = ContentToPictureUtils.scrollviewContent2Png(
						SlidingFragmentBaseActivity.this, (ListView) mView);

			}
			// The bitmap goes back through handler because closing the dialog and opening the
			// share board touch UI on the main thread.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = bitmap;
			handler.sendMessage(msg);
		}
	};

	/**
	 * Created during field initialisation, so it binds to the looper of the thread that constructs
	 * the activity, the main thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				CloseProgressDialog();
				Bitmap bitmap = (Bitmap) msg.obj;
				openSharpe(bitmap);
				break;

			default:
				break;
			}
		}
	};

	
	/**
	 * Fields are set before the thread starts because getBit reads mView and the share board
	 * listener later reads sharpeInfo.
	 */
	public void StartSharpe(View view, SharpeInfo info, String bussId) {
		this.bussId = bussId;
		this.mView = view;

		// For bussType "30" the text is cleared, so the shared text and title are null. A missing
		// bussType makes equals throw, and the empty catch leaves the text unchanged.
		try {
			if (info.getBussType().equals("30")) {
				info.setTextWords(null);
			}
		} catch (Exception e) {
		}

		sharpeInfo = info;
		ShowProgressDialog("请稍后");
		new Thread(getBit).start();

	}

	/**
	 * Turns each share outcome (success, error or cancel) into a toast.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {

			ToastS("分享成功啦");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {

			ToastS("分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastS("分享取消");
		}
	};

	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

			// Reads sharpeInfo and image at tap time, so it uses whatever the latest StartSharpe
			// and openSharpe calls stored.
			new ShareAction(SlidingFragmentBaseActivity.this)
					.setPlatform(share_media).setCallback(umShareListener)
					.withText(sharpeInfo.getTextWords())
					.withTitle(sharpeInfo.getTextWords()).withMedia(image)
					.share();

		}
	};

	private void openSharpe(Bitmap bitmap) {
		// Stored in the field rather than used locally because the share happens later in
		// shareBoardlistener.
		image = new UMImage(SlidingFragmentBaseActivity.this, bitmap);

		UMusic music = new UMusic(
				"http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3");
		// 音乐标题
		music.setTitle("sdasdasd");
		// 音乐缩略图
		music.setThumb(new UMImage(SlidingFragmentBaseActivity.this,
				"http://www.umeng.com/images/pic/social/chart_1.png"));

		UMVideo video = new UMVideo(
				"http://video.sina.com.cn/p/sports/cba/v/2013-10-22/144463050817.html");

		// Shows five platforms; a tap goes to shareBoardlistener, which builds the share with the
		// stored text and image.
		new ShareAction(SlidingFragmentBaseActivity.this)
				.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE)
				.setContentList(new ShareContent(), new ShareContent())
				.setShareboardclickCallback(shareBoardlistener)
				.setListenerList(umShareListener, umShareListener).open();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the share SDK receive results from the platform apps it launched.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Builds a payload of the user id, sharpeInfo's bussType, bussId and type "10". It wraps the
	 * payload with a header for addUserShare, serialises it to JSON under key "jsonData" and posts
	 * it. It needs a prior StartSharpe so that sharpeInfo and bussId are set.
	 */
	private void RequestSharpe() {
		ShowProgressDialog("分享中");
		Data data = new Data();
		data.setUserId(mApp.getUserInfo(this).getId());
		data.setBussType(sharpeInfo.getBussType());
		data.setBussId(bussId);
		data.setType("10");
		MeshInfo infoIn = new MeshInfo(
				mApp.getHeader(SlidingFragmentBaseActivity.this, "ems",
						"UserShareService", "addUserShare"), new Body(data));
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(infoIn));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onFailure(int statusCode, Throwable error,
							String content) {
						// Network failure closes the dialog and shows the busy message.
						super.onFailure(statusCode, error, content);
						CloseProgressDialog();
						ToastS("服务器繁忙，请稍后尝试！");
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						CloseProgressDialog();
						// Status is read from body.result: code "200" parses body.data as
						// SharpeInfo and shows its money amount. AppConfigs.ERRORJSON shows the
						// busy toast, AppConfigs.UserDown sends the user to login, and any other
						// code shows the server's msg.
						String head = GsonTools.getJsonData(content, "body");
						head = GsonTools.getJsonData(head, "result");
						String code = GsonTools.getJsonData(head,
								"bussinessCode");
						String msg = GsonTools.getJsonData(head, "msg");

						if (code.equals("200")) {
							String dataJs = GsonTools.getJsonData(content,
									"body");
							dataJs = GsonTools.getJsonData(dataJs, "data");
							SharpeInfo info = GsonTools.getBean(dataJs,
									SharpeInfo.class);

							showMsg("奖励现金" + info.getMoney()
									+ "元\n（仅供公考网内购使用）", "分享成功");

						} else if (code.equals(AppConfigs.ERRORJSON)) {
							ToastS("服务器繁忙，请稍后尝试！");

						} else if (code.equals(AppConfigs.UserDown)) {
							UserDownUtils.LoadLogin(SlidingFragmentBaseActivity.this);
						} else {
							showMsg(msg, "分享失败");
						}

					}
				});

	}

	/**
	 * Shows a dialog with the given title and message and one confirm button whose listener adds
	 * nothing to the dialog's own handling.
	 */
	private void showMsg(String msg, String title) {
		new AlertDialog(SlidingFragmentBaseActivity.this).builder()
				.setTitle(title).setMsg(msg)
				.setNegativeButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

					}
				}).show();
	}
}
