/*
 * Shows one article by posting the request MeshInfo passed in the intent to the API and rendering
 * the returned HotInfo. The response callback only works out the business code, then reports
 * through the Handler: what 1 carries the article, and what 2 carries the HindLayout state (2
 * network error, 3 no data). Each error screen's retry button calls initData again. Every result
 * passes through info2, which is stored before the message is sent, and isPass, which gates the
 * favorite and share buttons because both read info2. Favoriting posts addFavorite or
 * removeFavorite and flips info2 and the icon on success. Sharing goes through SharpeHelp, whose
 * list comes back in getShareInfo.
 */
package com.bralabex.gksq.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.HotInfo;
import com.bralabex.gksq.bean.SharpeInfo;
import com.bralabex.gksq.callback.ShareDataCall;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.Header;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.SharpeHelp;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.ErrorMessageInfo;

import java.util.List;

public class CusultinfoActivity extends BaseActivity implements View.OnClickListener,ShareDataCall {
	private WebView mWebView;
	private TextView cusult_title,cusult_date,cusult_from;
	private AVLoadingIndicatorView hot_comment_LpLoading;
	private ScrollView mListView;
	private ErrorMessageInfo errorMessageInfo;
	private MeshInfo info;
	private CustPrpgressLoad custPrpgressLoad;
	private ImageView save_image,hot_sharpe;
	private LinearLayout culut_back;
	private String CusultId;
	private HotInfo info2;
	private boolean isPass = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cusultinfo);
		// CusultId is used only when sharing; the request itself is the MeshInfo from the intent,
		// sent as is.
		CusultId = getIntent().getStringExtra("cusultId");
		info = (MeshInfo) getIntent().getSerializableExtra("meshinfo");
		initView();
		// Offline devices skip the request and go straight to the network-error state.
		if(PhoneUtils.checkNetwork(this, false)){
			initData();
		}else{
			HindLayout(2, true);
		}
	}
	@SuppressWarnings("deprecation")
	private void initWebview(String Content) {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.setBackgroundColor(Color.parseColor("#ffffff"));
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.cusultinfo, menu);
		return true;
	}
	
	private void initData(){
		RequestParams params = new RequestParams();
		// The whole MeshInfo is serialized to JSON under the form field "jsonData", the same
		// envelope UserSave and ErrorFeedActivity send.
		params.put("jsonData", GsonTools.GsonToString(info));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler() {
			@Override
			@Deprecated
			public void onFailure(int statusCode, Throwable error,
					String content) {
				super.onFailure(statusCode, error, content);
				Message message = new Message();
				message.what = 2;
				message.obj = 2;
				handler.sendMessage(message);
			}
			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// The response nests body.result.bussinessCode for the outcome and body.data for
				// the payload.
				String json1 = GsonTools.getJsonData(content, "body");
				String json1Result = GsonTools.getJsonData(json1, "result");
				String code = GsonTools.getJsonData(json1Result, "bussinessCode");
				// "200" parses the article; ERRORJSON maps to state 2; UserDown starts the login
				// flow and sends no message; any other code maps to state 3 (no data).
				if(code.equals("200")){
					String json3 = GsonTools.getJsonData(json1, "data");
					try {
						// A payload that fails to parse is reported as state 2, like a network
						// failure.
						HotInfo info = GsonTools.getBean(json3, HotInfo.class);
						// Stored before the message is sent so the Handler's favorite check and
						// later clicks can read it.
						info2 = info;
						Message message = new Message();
						message.what = 1;
						message.obj = info;
						handler.sendMessage(message);
					} catch (Exception e) {
						Message message = new Message();
						message.what = 2;
						message.obj = 2;
						handler.sendMessage(message);
					}
				}else if(code.equals(AppConfigs.ERRORJSON)){
					Message message = new Message();
					message.what = 2;
					message.obj = 2;
					handler.sendMessage(message);
				}else if(code.equals(AppConfigs.UserDown)){
					UserDownUtils.LoadLogin(CusultinfoActivity.this);
				}else{
					Message message = new Message();
					message.what = 2;
					message.obj = 3;
					handler.sendMessage(message);
				}
			}
		});
	}
	/**
	 * Created with the field initializer; messages carry either a HotInfo (what 1) or a boxed
	 * Integer state (what 2).
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:								//刷新界面
				// Only the exact string "0" counts as not favorited; any other value shows the
				// icon selected.
				if(info2.getIsFavorite().equals("0")){
					save_image.setSelected(false);
				}else{
					save_image.setSelected(true);
				}
				// Set before rendering, which enables the favorite and share buttons.
				isPass = true;
				HotInfo info = (HotInfo) msg.obj;
				// The article body is loaded as UTF-8 HTML with a null base URL.
				mWebView.loadDataWithBaseURL(null, info.getArticleData().getContent(), "text/html", "UTF-8", null);
				cusult_title.setText(info.getTitle());
				cusult_date.setText(info.getUpdateDate());
				// Concatenating "" turns the value into text, so a null source prints as "null"
				// instead of throwing.
				cusult_from.setText(info.getArticleData().getCopyfrom()+"");
				HindLayout(1, true);
				break;
			case 2:								//出现错误，显示对应的提示界面
				// The Integer in obj unboxes to the HindLayout state.
				HindLayout((Integer) msg.obj, true);
				break;
			default:
				break;
			}
		};
	};
	private void initView(){
		mWebView = (WebView) findViewById(R.id.cusult_wb);
		cusult_title = (TextView) findViewById(R.id.cusult_titile);
		cusult_date = (TextView) findViewById(R.id.cusult_date);
		cusult_from = (TextView) findViewById(R.id.cusult_from);
		hot_comment_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.cusult_load);
		mListView = (ScrollView) findViewById(R.id.cusult_sl);
		errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.cusult_errorMessageInfo1);
		save_image = (ImageView) findViewById(R.id.save_image);
		save_image.setOnClickListener(this);
		custPrpgressLoad = new CustPrpgressLoad(this, "请求中");
		culut_back = (LinearLayout) findViewById(R.id.culut_back);
		culut_back.setOnClickListener(this);
		hot_sharpe = (ImageView) findViewById(R.id.hot_sharpe);
		hot_sharpe.setOnClickListener(this);
	}
	/**
	 * State 1 shows the content; 2 and 3 hide the spinner and, with showError true (as every call
	 * here passes), swap the content for an error view with a retry button; with showError false
	 * they keep the content visible; other states change nothing.
	 */
	private void HindLayout(int state,boolean showError){
		switch (state) {
		case 1:						//有信息直接显示
			hot_comment_LpLoading.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			errorMessageInfo.setVisibility(View.GONE);
			break;
		case 2:						//无网络
			hot_comment_LpLoading.setVisibility(View.GONE);
			if (showError) {
				mListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				errorMessageInfo.CurrentNoNetAndNo("");
				errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retry restores the loading layout before re-sending the same request.
						hot_comment_LpLoading.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						errorMessageInfo.setVisibility(View.GONE);
						initData();
					}
				});
			} else {
				mListView.setVisibility(View.VISIBLE);
			}
			break;
		case 3:						//暂无数据
			hot_comment_LpLoading.setVisibility(View.GONE);
			if (showError) {
				mListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				errorMessageInfo.CurrentNoDataAndYes("没有找到相关信息！", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hot_comment_LpLoading.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						errorMessageInfo.setVisibility(View.GONE);
						initData();
					}
				});
			} else {
				mListView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.culut_back:
			this.finish();
			break;
		case R.id.save_image:				//收藏
			// Ignored until the article has loaded, since info2 is still unset.
			if(isPass){
				// "0" means not yet favorited, so a tap adds it; any other value removes it.
				if(info2.getIsFavorite().equals("0")){
					UserSave(true, info2.getId());
				}else{
					UserSave(false, info2.getId());
				}
			}
			break;
		case R.id.hot_sharpe:
			if(isPass){
				SharpeHelp help = new SharpeHelp(this);
				help.getData();
			}
			break;
		default:
			break;
		}
	}
	private void UserSave(final boolean addFavorite, String ID){
		// The progress dialog is closed in both callbacks before the response is examined, so
		// every outcome clears it.
		custPrpgressLoad.show();
		Header header = null;
		if(addFavorite){
			// Only the service method name differs between adding and removing; the data block is
			// the same.
			header = mApp.getHeader(this, "ems", "EmsFavoriteService", "addFavorite");
		}else{
			header = mApp.getHeader(this, "ems", "EmsFavoriteService", "removeFavorite");
		}
		Data data = new Data();
		data.setUserId(mApp.getUserInfo(this).getId());
		data.setBussId(ID);
		data.setBussType("20");
		MeshInfo info = new MeshInfo(header, new Body(data));
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(info));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler(){
			@Override
			@Deprecated
			public void onFailure(int statusCode, Throwable error,
					String content) {
				super.onFailure(statusCode, error, content);
				custPrpgressLoad.diss();
				ToastS("服务器繁忙，请稍后尝试！");
			}
			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				custPrpgressLoad.diss();
				String json1 = GsonTools.getJsonData(content, "body");
				String json1Result = GsonTools.getJsonData(json1, "result");
				String code = GsonTools.getJsonData(json1Result, "bussinessCode");
				// Updating info2 together with the icon makes the next tap send the opposite
				// request.
				if(code.equals("200")){
					if(addFavorite){
						ToastS("收藏成功！");
						info2.setIsFavorite("1");
						save_image.setSelected(true);
					}else{
						info2.setIsFavorite("0");
						save_image.setSelected(false);
						ToastS("取消收藏！");
					}
				}else if(code.equals(AppConfigs.ERRORJSON)){
					ToastS("服务器繁忙，请稍后尝试！");
				}else if(code.equals(AppConfigs.UserDown)){
					UserDownUtils.LoadLogin(CusultinfoActivity.this);
				}else{
					ToastS("服务器繁忙，请稍后尝试！");
				}
			}
		});
	}
	@Override
	public void getShareInfo(List<SharpeInfo> info) {
		// Looks up the "40" entry in the share list; when there is none the user is told sharing
		// failed, otherwise sharing starts with this article's id.
		SharpeInfo info2 = SharpeHelp.getSharpeInfo("40", info);
		if(info2==null){
			ToastS("分享失败。。您暂时无法分享！");
		}else{
			StartSharpe(null, info2,CusultId);
		}
	}
}
