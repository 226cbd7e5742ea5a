/*
 * Lets the signed-in user type feedback and submit it with the title bar's send button, which
 * checks the network and rejects empty text before initData posts it. The reply's business code
 * decides the outcome: the screen closes with a success toast, the user is sent to log in, or the
 * screen stays open with an error toast.
 */
package com.bralabex.gksq.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.TitleBar;

/**
 * 意见反馈界面
 */
public class FeedBackActivity extends BaseActivity {

	private TitleBar titleBar;
	private EditText feekback_et;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		initView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.feed_back, menu);
		return true;
	}
	/**
	 * <h3>方法说明：</h3>发送信息
	 */
	private void initData(String content) {
		// Both callbacks close this dialog before anything else, so a failed parse in onSuccess
		// still leaves it closed.
		ShowProgressDialog("提交中");
		Data data = new Data();
		data.setUserId(mApp.getUserInfo(FeedBackActivity.this).getId());
		data.setContent(content);
		// Sent to module sys, FeedbackService.addFeedback, with the user id and text in the body
		// and serialized into the jsonData form field.
		MeshInfo meshInfo = new MeshInfo(mApp.getHeader(FeedBackActivity.this, "sys", "FeedbackService", "addFeedback"), new Body(data));
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(meshInfo));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api",params, new AsyncHttpResponseHandler(){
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
						String body = GsonTools.getJsonData(content, "body");
						String jsonData2 = GsonTools.getJsonData(body, "result");
						// bussinessCode picks the branch. msg is the server's own text, shown only
						// for codes other than 200, ERRORJSON and UserDown.
						String msg = GsonTools.getJsonData(jsonData2, "bussinessCode");
						String mss = GsonTools.getJsonData(jsonData2, "msg");
						if(msg.equals("200")){
							
							ToastS("反馈成功！");
							// Only a 200 closes the screen; other outcomes keep the typed text for
							// another try.
							finish();
						}else if(msg.equals(AppConfigs.ERRORJSON)){
							ToastS("服务器繁忙，请稍后尝试！");
						}else if(msg.equals(AppConfigs.UserDown)){
							UserDownUtils.LoadLogin(FeedBackActivity.this);
						}else{
							ToastS(mss);
						}
					}
					});
	}

	private void initView() {
		titleBar = (TitleBar)this.findViewById(R.id.feedback_tb);
		titleBar.ShowRightTextAndLeftImage("意见反馈", "发送", R.drawable.public_back_bg, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				FeedBackActivity.this.finish();
			}
		}, new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				if(PhoneUtils.checkNetwork(FeedBackActivity.this, true)){
					String feedbakStr = feekback_et.getText().toString();
					// The text is sent as typed, so whitespace-only feedback passes this check.
					if(feedbakStr.isEmpty()){
						ToastS("反馈信息不能为空！");
					}else{
						initData(feedbakStr);
					}
				}
			}
		});
		// The field is looked up after the send listener is attached, which works because that
		// listener reads it only when tapped.
		feekback_et = (EditText)this.findViewById(R.id.feekback_et);
	}
	
}
