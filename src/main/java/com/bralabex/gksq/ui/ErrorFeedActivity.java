/*
 * A feedback form for one question, whose id quesId comes from the intent. The title bar's left
 * button closes the screen. Its right button first needs checkNetwork to pass, then rejects empty
 * text, then posts an addQuestionError request carrying the user id, the text and quesId under a
 * progress dialog. Code "200" toasts and closes; ERRORJSON shows a busy toast; UserDown starts
 * login; any other code shows the server's msg.
 */
package com.bralabex.gksq.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bralabex.gksq.ui.R;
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

public class ErrorFeedActivity extends BaseActivity {
	private TitleBar titleBar;
	private EditText feekback_et;
	private String quesId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error_feed);
		quesId = getIntent().getStringExtra("quesId");
		initView();
	}
	
	private void initView(){
		titleBar = (TitleBar) findViewById(R.id.errorfeed_tb);
		titleBar.ShowRightTextAndLeftImage("错题反馈", "发送", R.drawable.public_back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ErrorFeedActivity.this.finish();
			}
		}, new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// If the network check fails, nothing more happens here.
				if(PhoneUtils.checkNetwork(ErrorFeedActivity.this, true)){
					String string = feekback_et.getText().toString();
					// isEmpty checks length only, so text made of spaces is still sent.
					if(string.isEmpty()){
						ToastS("反馈信息不能为空！");
					}else{
						initData(string);
					}
				}
			}
		});
		// Looked up after the listeners are registered, which is fine because the field is read
		// only when the send button is clicked.
		feekback_et = (EditText) findViewById(R.id.errorfeed_et);
	}
	private void initData(String value){
		ShowProgressDialog("提交中");
		Data data = new Data();
		data.setUserId(mApp.getUserInfo(this).getId());
		data.setValue(value);
		data.setQuesId(quesId);
		MeshInfo info = new MeshInfo(mApp.getHeader(this, "ems", "EmsQuestionErrorService", "addQuestionError"), new Body(data));
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(info));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler(){
			@Override
			@Deprecated
			public void onFailure(int statusCode, Throwable error,
					String content) {
				super.onFailure(statusCode, error, content);
				CloseProgressDialog();
				ToastS("服务器繁忙，请稍后尝试！");
			}
			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Closed first in both callbacks so the dialog never outlives the request.
				CloseProgressDialog();
				String json1 = GsonTools.getJsonData(content, "body");
				String json1Result = GsonTools.getJsonData(json1, "result");
				String code = GsonTools.getJsonData(json1Result, "bussinessCode");
				// Read up front but used only by the fallback branch, where it is shown verbatim.
				String msg = GsonTools.getJsonData(json1Result, "msg");
				if(code.equals("200")){
					ToastS("提交成功！");
					// Only success closes the screen; on any other outcome the typed text stays
					// for another attempt.
					ErrorFeedActivity.this.finish();
				}else if(code.equals(AppConfigs.ERRORJSON)){
					ToastS("服务器繁忙，请稍后尝试！");
				}else if(code.equals(AppConfigs.UserDown)){
					UserDownUtils.LoadLogin(ErrorFeedActivity.this);
				}else{
					ToastS(msg);
				}
			}
		});
	}
}
