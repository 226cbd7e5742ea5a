/*
 * Base activity for the app's screens. It forces portrait orientation and finishes itself when an
 * "ExitApp" broadcast arrives, and it offers helpers that start other activities with Serializable
 * extras, show a toast, and show or close a progress dialog. Its share flow works in stages:
 * StartSharpe stores the share data, then builds a bitmap on the calling thread or on worker
 * threads (getBit, gettop), and each path that completes posts message 1 to handler, which closes
 * the dialog and calls openSharpe to open the share board. The fields sharpeInfo, bussId, mView
 * and image are written by StartSharpe and openSharpe, then read later by the runnables, the share
 * callbacks and RequestSharpe, so StartSharpe has to run first.
 */
package com.bralabex.gksq.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.SharpeInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.BitmapUtils;
import com.bralabex.gksq.tools.ContentToPictureUtils;
import com.bralabex.gksq.tools.DialogTools;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.AlertDialog;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.ToastCommom;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity implements
		View.OnSystemUiVisibilityChangeListener {

	/**
	 * Holds the dialog made by the most recent ShowProgressDialog; CloseProgressDialog dismisses
	 * only this instance.
	 */
	private CustPrpgressLoad custPrpgressLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any subclass builds its layout, so every derived screen stays portrait.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制

	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers on each resume with a filter for only "ExitApp", so broadcastReceiver sees
		// just that action.
		IntentFilter filter = new IntentFilter();
		filter.addAction("ExitApp");
		registerReceiver(broadcastReceiver, filter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If onResume never ran, the receiver was never registered and unregisterReceiver throws
		// IllegalArgumentException; the empty catch swallows it so destruction still completes.
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
		}

	}

	/**
	 * Required by the implemented interface; visibility changes are ignored here.
	 */
	@Override
	public void onSystemUiVisibilityChange(int arg0) {

	}

	/**
	 * Finishes this activity on every intent it receives; the filter set in onResume limits that
	 * to "ExitApp".
	 */
	@SuppressLint("ShowToast")
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	/**
	 * Builds an explicit intent and copies each map entry into a Bundle as a Serializable extra; a
	 * null map sends no extras. Any failure, such as ActivityNotFoundException for an undeclared
	 * target, is printed and not rethrown, so the caller gets no signal.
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
	 * Runs the same steps as ToActivity: explicit intent, optional Serializable extras, plain
	 * startActivity, and exceptions printed.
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
	 * Same steps as ToActivity.
	 */
	public void ToActivityPushLeft(Class activity, Map<String, Serializable> params) {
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
	 * Same steps as ToActivity.
	 */
	public void ToActivityPushUp(Class activity, Map<String, Serializable> params) {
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
	 * Same steps as ToActivity.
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

	/**
	 * Same extras handling as ToActivity, but the result returns through onActivityResult with
	 * reqcode; subclasses that override it must call super so the share SDK forwarding there still
	 * runs.
	 */
	public void toActivityForResult(Class activityCla,
			Map<String, Serializable> params, int reqcode) {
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

	// 自定义Toast
	public void ToastS(String msg) {

		// Looks up toast_layout_root in the current content view and passes it with the message to
		// the shared toast config.
		ToastCommom.createToastConfig().ToastShow(this,
				(ViewGroup) findViewById(R.id.toast_layout_root), msg);

	}

	// 自定义dailog
	public void ShowProgressDialog(String msg) {

		// Makes a new dialog on every call; the field starts null, so CloseProgressDialog depends
		// on this having run first.
		custPrpgressLoad = new CustPrpgressLoad(this, msg);
		custPrpgressLoad.show();
	}

	public void CloseProgressDialog() {
		custPrpgressLoad.diss();
	}

	private SharpeInfo sharpeInfo;
	private String bussId;
	private View mView;
	private UMImage image;

	/**
	 * Entry point of the share flow. view is the content to render, sharpeInfo supplies the
	 * business type, text and title, and bussId goes into links and into the reward request.
	 */
	public void StartSharpe(View view, SharpeInfo sharpeInfo, String bussId) {
		Dialog dialog = DialogTools.createLoadingDialog(this, "正在分享");
		// Gives the share SDK a loading dialog to show while a share is in progress.
		Config.dialog = dialog;
		this.bussId = bussId;
		mView = view;
		// The try covers a null business type, because equals on null throws; in that case the
		// text words are kept. For type "30" the text is cleared, so later shares carry no text
		// words.
		try {
			if (sharpeInfo.getBussType().equals("30")) {
				sharpeInfo.setTextWords(null);
			}
		} catch (Exception e) {

		}
		this.sharpeInfo = sharpeInfo;
		// 生成图片
		ShowProgressDialog("请稍后");
		// Literal-first equals is null-safe, so a null type takes the else branch.
		if ("30".equals(sharpeInfo.getBussType())) {
			try {
				// For type "30", view is cast to a WebView and its content is rendered. A failed
				// cast or render falls back to getBit on a worker thread.
				Bitmap bitmap = ContentToPictureUtils
						.webviewContent2Png(this, (WebView) mView);
				new Thread(new gettop(bitmap)).start();
			} catch (Exception e) {
				new Thread(getBit).start();
			}
		} else {
			// Other types share the app drawable. The message is queued on handler, so openSharpe
			// runs only after this method returns.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.gksq);
			Message message = new Message();
			message.what = 1;
			message.obj = bitmap;
			handler.sendMessage(message);
		}

	}

	/**
	 * Fallback renderer. With no view it uses the app drawable. Otherwise it tries the view as a
	 * ListView and wraps that image with a header and footer through gettop. If the view is a
	 * WebView, the cast throws and captureScreen takes a plain capture with no header or footer.
	 */
	Runnable getBit = new Runnable() {
		@Override
		public void run() {
			Bitmap bitmap;
			if (mView == null) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.gksq);
				Message message = new Message();
				message.what = 1;
				message.obj = bitmap;
				handler.sendMessage(message);
			} else {
				try {
					bitmap = ContentToPictureUtils.scrollviewContent2Png(
							BaseActivity.this, (ListView) mView);
					new Thread(new gettop(bitmap)).start();
				} catch (Exception e) {

					e.printStackTrace();
					bitmap = ContentToPictureUtils.captureScreen(
							BaseActivity.this, (WebView) mView);
					Message message = new Message();
					message.what = 1;
					message.obj = bitmap;
					handler.sendMessage(message);
				}
			}
		}
	};

	/**
	 * Puts a header and a footer band around a content bitmap, then posts the result to handler as
	 * message 1.
	 */
	public class gettop implements Runnable {

		private Bitmap bitmap;

		public gettop(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		public void run() {
			LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 200);
			TextView txt = new TextView(BaseActivity.this);
			// A top padding of 50 px pushes the header text down inside its 200 px band.
			txt.setPadding(0, 50, 0, 0);
			txt.setLayoutParams(topParams);
			txt.setBackgroundColor(getResources().getColor(R.color.baise));
			String newMessageInfo = "<p><font color=\'#0bbab2\'>公考神器</font></p>"
					+ "<font color=\'#222222\'>成绩分析报告</font>";
			txt.setText(newMessageInfo);
			txt.setGravity(Gravity.CENTER);
			txt.setTextSize(16f);
			// Html.fromHtml turns the font tags into colored spans, replacing the raw markup set
			// just above.
			txt.setText(Html.fromHtml(newMessageInfo));
			// The bitmap is screen width by topParams.height, so with the 200 set above the header
			// is screen-wide × 200 px.
			Bitmap bitmaptop = ContentToPictureUtils.viewToBitmap(txt,
					PhoneUtils.getPhoneWidth(BaseActivity.this), topParams.height);

			LinearLayout.LayoutParams footParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 200);
			TextView footTxt = new TextView(BaseActivity.this);
			footTxt.setLayoutParams(footParams);
			footTxt.setBackgroundColor(getResources().getColor(R.color.baise));
			String footStr = "<p><font color=\'#0bbab2\'>示例-考试网</font></p>"
					+ "<font color=\'#0bbab2\'>www.exam-site.example</font>";
			footTxt.setText(newMessageInfo);
			footTxt.setGravity(Gravity.CENTER);
			footTxt.setTextSize(16f);
			footTxt.setText(Html.fromHtml(footStr));
			Bitmap bitmapfoot = ContentToPictureUtils.viewToBitmap(footTxt,
					PhoneUtils.getPhoneWidth(BaseActivity.this), footParams.height);

			// Stacks the images in order: header, content, footer.
			Bitmap combinedBitmap = BitmapUtils.addBitmap(bitmaptop, bitmap,
					bitmapfoot);
			Message message = new Message();
			message.what = 1;
			message.obj = combinedBitmap;
			handler.sendMessage(message);

		}
	}

	/**
	 * Built while the activity is constructed on the main thread, so messages posted from worker
	 * threads are handled on the main thread, where the dialog and the share board can be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				CloseProgressDialog();
				Bitmap bitmap = (Bitmap) msg.obj;
				openSharpe(bitmap);
				break;

			}
		}
	};

	/**
	 * Reports the share outcome with a toast for success, error or cancel.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			ToastS("分享成功");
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

	/**
	 * Stores the bitmap as image and opens a board listing five platforms. QZONE, WEIXIN and
	 * WEIXIN_CIRCLE share the app drawable with the text, the title and the link for the stored
	 * business type. SINA shares the drawable and text with the link for type "40", whatever the
	 * stored type. Any other platform, which here is only QQ, shares the rendered bitmap.
	 */
	private void openSharpe(final Bitmap bitmap) {
		image = new UMImage(this, bitmap);
		new ShareAction(BaseActivity.this)
				.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE)
				.setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void onclick(SnsPlatform snsPlatform,
							SHARE_MEDIA share_media) {
						if (share_media == SHARE_MEDIA.QZONE) {
							new ShareAction(BaseActivity.this)
									.withText(sharpeInfo.getTextWords())
									.withMedia(
											new UMImage(BaseActivity.this,
													R.drawable.gksq))
									.withTitle(sharpeInfo.getTitle())
									.withTargetUrl(
											getHttpUrl(sharpeInfo.getBussType()))
									.setPlatform(share_media)
									.setCallback(umShareListener).share();
						} else if (share_media == SHARE_MEDIA.SINA) {
							new ShareAction(BaseActivity.this)
									.setPlatform(SHARE_MEDIA.SINA)
									.setCallback(umShareListener)
									.withText(sharpeInfo.getTextWords())
									.withMedia(
											new UMImage(BaseActivity.this,
													R.drawable.gksq))
									.withTargetUrl(getHttpUrl("40")).share();
						} else if (share_media == SHARE_MEDIA.WEIXIN) {
							new ShareAction(BaseActivity.this)
									.withText(sharpeInfo.getTextWords())
									.withMedia(
											new UMImage(BaseActivity.this,
													R.drawable.gksq))
									.withTitle(sharpeInfo.getTitle())
									.withTargetUrl(
											getHttpUrl(sharpeInfo.getBussType()))
									.setPlatform(share_media)
									.setCallback(umShareListener).share();
						} else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
							new ShareAction(BaseActivity.this)
									.withText(sharpeInfo.getTextWords())
									.withMedia(
											new UMImage(BaseActivity.this,
													R.drawable.gksq))
									.withTitle(sharpeInfo.getTitle())
									.withTargetUrl(
											getHttpUrl(sharpeInfo.getBussType()))
									.setPlatform(share_media)
									.setCallback(umShareListener).share();
						} else {
							new ShareAction(BaseActivity.this)
									.withText(sharpeInfo.getTextWords())
									.withMedia(image)
									.withTitle(sharpeInfo.getTitle())
									.withTargetUrl(
											getHttpUrl(sharpeInfo.getBussType()))
									.setPlatform(share_media)
									.setCallback(umShareListener).share();
						}

					}
				}).open();
	}

	/**
	 * Shares the stored image to the clicked platform, with the text words used as both text and
	 * title. openSharpe registers its own anonymous listener instead of this one.
	 */
	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

			new ShareAction(BaseActivity.this)
					.setPlatform(share_media)
					.setCallback(umShareListener)
					.withText(sharpeInfo.getTextWords())
					.withTitle(sharpeInfo.getTextWords()).withMedia(image)
					.share();
		}
	};

	/**
	 * Forwards every result to the share SDK so it can finish callbacks from platform apps;
	 * results from toActivityForResult pass through here too.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Posts a share record built from the user id, business type, bussId and type "10". It is
	 * wrapped with a service header and sent as JSON under "jsonData". It reads sharpeInfo and
	 * bussId, so it depends on StartSharpe having set them.
	 */
	private void RequestSharpe() {
		ShowProgressDialog("分享中");
		Data data = new Data();
		data.setUserId(mApp.getUserInfo(this).getId());
		data.setBussType(sharpeInfo.getBussType());
		data.setBussId(bussId);
		data.setType("10");
		MeshInfo info = new MeshInfo(mApp.getHeader(this, "ems",
				"UserShareService", "addUserShare"), new Body(data));
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(info));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						CloseProgressDialog();
						ToastS("服务器繁忙，请稍后尝试！");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						CloseProgressDialog();
						// The code is read from body.result.bussinessCode. "200" parses body.data
						// and shows the reward, ERRORJSON shows a busy toast, UserDown sends the
						// user to login, and any other code shows the server msg.
						String bussinessCode = GsonTools.getJsonData(
								GsonTools.getJsonData(
										GsonTools.getJsonData(content, "body"),
										"result"), "bussinessCode");
						String msg = GsonTools.getJsonData(GsonTools
								.getJsonData(
										GsonTools.getJsonData(content, "body"),
										"result"), "msg");
						if (bussinessCode.equals("200")) {// 成功
							String data = GsonTools.getJsonData(GsonTools
									.getJsonData(content, "body"), "data");
							SharpeInfo sharpeInfo = GsonTools.getBean(data,
									SharpeInfo.class);
							// Stores the reward so that a later getMoney call can pick it up.
							setMoney(sharpeInfo.getMoney());
							showMsg("奖励现金" + sharpeInfo.getMoney()
									+ "元\n（仅供考试网内购使用）", "分享成功");
						} else if (bussinessCode
								.equals(AppConfigs.ERRORJSON)) {// 失败
							ToastS("服务器繁忙，请稍后尝试！");
						} else if (bussinessCode.equals(AppConfigs.UserDown)) {
							UserDownUtils.LoadLogin(BaseActivity.this);
						} else {
							showMsg(msg, "分享失败");
						}

					}

				});

	}

	/**
	 * Shows a dialog with a single button; the button's listener does nothing beyond the press
	 * itself.
	 */
	private void showMsg(String msg, String title) {
		new AlertDialog(this).builder().setTitle(title).setMsg(msg)
				.setNegativeButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				}).show();
	}

	/**
	 * Read-and-reset: returns the stored reward and sets it to "0", so each reward is read once.
	 * After setMoney("5"), the first call returns "5" and the next returns "0". The value is
	 * static and shared by all activities.
	 */
	public String getMoney() {
		String mm = AppConfigs.SHARPEMONEY;
		AppConfigs.SHARPEMONEY = "0";
		return mm;
	}

	/**
	 * Overwrites any reward that has not been read yet.
	 */
	public void setMoney(String kk) {
		AppConfigs.SHARPEMONEY = kk;
	}

	/**
	 * Maps a business type to a share link. Types "10", "40" and "70" append bussId to a
	 * type-specific path on the site, and every other value, including unknown ones, gets the site
	 * root. A null fid throws, because equals is called on it.
	 */
	private String getHttpUrl(String fid) {
		String url = "http://www.exam-site.example";
		if (fid.equals("10")) {
			url = "http://www.exam-site.example/home/share/" + bussId;
		} else if (fid.equals("20") || fid.equals("30")) {
			url = "http://www.exam-site.example";
		} else if (fid.equals("40")) {
			url = "http://www.exam-site.example/rdsp/rdspxq/" + bussId;
		} else if (fid.equals("50") || fid.equals("60")) {
			url = "http://www.exam-site.example";
		} else if (fid.equals("70")) {
			url = "http://www.exam-site.example/mskb/mskb_xq/" + bussId;
		} else if (fid.equals("80")) {
			url = "http://www.exam-site.example";
		} else if (fid.equals("90")) {
			url = "http://www.exam-site.example";
		}
		// Logs the chosen link at error level on every call.
		Log.e("------->>>>>>>", "分享"+url);
		return url;
	}

}
