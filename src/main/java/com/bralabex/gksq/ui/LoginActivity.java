/*
 * Runs the login screen: it checks the typed account and password, wraps them in a MeshInfo
 * envelope whose header names the "sys"/"SystemService"/"login" call, serializes it with Gson and
 * posts it as the form field "jsonData". The response handler reads body.result.bussinessCode and,
 * on 200, stores the credentials and routes onward by the returned user data: to phone binding
 * when no mobile number is present, to SelectTestActivity when isNoExam is "0", and otherwise to
 * MainActivity. The title-bar link and the forgot-password link both open ReginActivity in
 * different modes, and onActivityResult closes this screen after the registration flow returns
 * result code 6.
 */
package com.bralabex.gksq.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.Values;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.AginaUserInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.SharedPreferenceUtils;
import com.bralabex.gksq.view.TitleBar;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


	private EditText username_et;
	private EditText password_et;
	private TextView login_tx;
	private TextView forget_tx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// initView must run after setContentView, because findViewById can only find views once
		// the layout is inflated.
		initView();
	}

	private void initData() {
		
	}

	private void initView() {
		username_et = (EditText) findViewById(R.id.username_et);
		password_et = (EditText) findViewById(R.id.password_et);
		login_tx = (TextView) findViewById(R.id.login_tx);
		forget_tx = (TextView) findViewById(R.id.forget_tx);
		
		login_tx.setOnClickListener(this);
		forget_tx.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The title bar is set up in onStart, so the register listener is attached again each time
		// the activity becomes visible.
		TitleBar titleBar = (TitleBar) findViewById(R.id.top_login);
		titleBar.ShowRightText("登录", "注册", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Serializable> maps=new HashMap<String, Serializable>();
				// Key "a" carries the mode for ReginActivity; request code 1 is the one
				// onActivityResult answers by finishing.
				maps.put("a", new Values(1, "注册"));
				toActivityForResult(ReginActivity.class, maps, 1);
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_tx:
			String username=username_et.getText().toString();
			String pasword=password_et.getText().toString();
			// With && short-circuiting, the network check runs only after both fields pass
			// isCheckValues.
			if (isCheckValues(username, pasword)&&PhoneUtils.checkNetwork(this, true)) {
				Data data=new Data("1",username,pasword);
				Body body=new Body(data);
				MeshInfo meshInfo=new MeshInfo(mApp.getHeader(this, "sys", "SystemService", "login"), body);
				final String str=GsonTools.GsonToString(meshInfo);
				postLogin(str);
			}
			break;
		case R.id.forget_tx:
		 Map<String, Serializable> map=new HashMap<String,Serializable>();
		 map.put("a", new Values(2, "忘记密码"));
		 toActivityForResult(ReginActivity.class, map, 2);	
		break;
		}
	}


	private void postLogin(String str){
		// The progress dialog opened here is closed first thing in both the failure and success
		// callbacks.
		ShowProgressDialog("登陆中");
		RequestParams params=new RequestParams();
		params.put("jsonData", str);
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler(){
			@Deprecated
			@Override
			public void onFailure(int arg0, Throwable arg1, String arg2) {
				super.onFailure(arg0, arg1, arg2);
				CloseProgressDialog();
				ToastS("请求网络错误");
			}
			@Deprecated
			@Override
			public void onSuccess(int arg0,String josn) {
				super.onSuccess(arg0,josn);
				CloseProgressDialog();
				try {
					// The response is parsed twice, once into MeshInfo and once as raw JSON for
					// body.result.msg, so a failure message is available even when business fields
					// are missing; any exception from either falls to the catch below.
					MeshInfo meshInfo=GsonTools.getBean(josn, MeshInfo.class);
					String msg=GsonTools.getJsonData(GsonTools.getJsonData(GsonTools.getJsonData(josn, "body"), "result"), "msg");
					if(meshInfo==null){
						ToastS("服务端返回错误");
					}else{
						// Success is judged by the business code inside the body, not by the HTTP
						// status.
						if (meshInfo.getBody().getResult().getBussinessCode()==200) {
							// Credentials are re-read from the edit texts when the response
							// arrives, so they reflect the field contents at that moment.
							AginaUserInfo.put(LoginActivity.this, "userName", LoginActivity.this.username_et.getText().toString());
							AginaUserInfo.put(LoginActivity.this, "userPwd", LoginActivity.this.password_et.getText().toString());
							//判断手机号是否为空
							if(meshInfo.getBody().getData().getMobile()!=null&&!meshInfo.getBody().getData().getMobile().equals("")){
							//保存用户信息
							 SharedPreferenceUtils.put(LoginActivity.this, AppConfigs.USERINFO, GsonTools.GsonToString(meshInfo.getBody().getData()));
							 // User info and last login name are stored only in the branch where a
							 // mobile number is present.
							 SharedPreferenceUtils.put(LoginActivity.this, AppConfigs.LASTLOGINNAME, meshInfo.getBody().getData().getLoginName());							
							ToastS(getResources().getString(R.string.login_success));
							//判断用户是否选择过专业
							if(meshInfo.getBody().getData().getIsNoExam().equals("0")){
								//没选择过专业
								Intent intent=new Intent();
								intent.putExtra("isFrist", true);
								intent.setClass(LoginActivity.this, SelectTestActivity.class);
								startActivity(intent);
							}else{
								// A login name that is not a mobile number only triggers a warning
								// toast; navigation to MainActivity still happens.
								if(!PhoneUtils.isMobileNO(username_et.getText().toString())){
									ToastS("亲，以后只能用手机号登录哦!");
								}
								startActivity(new Intent(LoginActivity.this, MainActivity.class));
							}
							}else{
								// An empty or null mobile number sends the user to
								// BinPhoneActivity with the user id and login name instead of
								// saving the user info.
								Intent intent=new Intent();
								intent.putExtra("userId", meshInfo.getBody().getData().getId());
								intent.putExtra("LoginName", meshInfo.getBody().getData().getLoginName());
								intent.setClass(LoginActivity.this, BinPhoneActivity.class);
								startActivity(intent);
							}
						// Every branch of a 200 response ends here, so the login screen is removed
						// from the back stack after it opens the next screen.
						finish();	
						}else{
							ToastS(msg);
						}
					}	
				} catch (Exception e) {
					// Catches any exception raised while parsing or walking the getBody() chain
					// and reports it as a parse error.
					ToastS("解析错误");
				}
			}
			
		});
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private boolean isCheckValues(String username,String password){
		// Returns true only when both strings are non-empty; the first empty field is reported,
		// e.g. an empty username toasts the account message and the password is not checked.
		boolean isCurrnet=false;
		if (username.isEmpty()) {
			ToastS("账号不能为空");
		}else if (password.isEmpty()) {
			ToastS("密码不能为空");
		}else {
			isCurrnet=true;
		}
		return isCurrnet;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 6 is acted on: request 1 (registration) closes this screen, and request
		// 2 (password reset) leaves it open.
		if (resultCode==6) {
			switch (requestCode) {
			case 1:
				finish();
				break;
			case 2:
				break;
			}
		}
	}
}
