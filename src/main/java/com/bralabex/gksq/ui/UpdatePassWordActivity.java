/*
 * Lets the signed-in user reset their password with an SMS code sent to the mobile number already
 * stored for them. Tapping the countdown button posts a sendRegCode request, and a successful
 * reply leaves the server's code in Newcode. Only after that does the confirm button run local
 * checks and post a resetPassword request. Both requests wrap a Data object and a header in a
 * MeshInfo and send it as JSON. A successful reset clears the saved user info, broadcasts an app
 * exit and opens the login screen.
 */
package com.bralabex.gksq.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.UserInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.SharedPreferenceUtils;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.TimeButton;
import com.bralabex.gksq.view.TitleBar;

public class UpdatePassWordActivity extends BaseActivity implements View.OnClickListener {
	
	private TimeButton update_yzm_tx;
	private EditText update_username,update_yzm,update_pwd;
	private TextView post_updata_tx;
	private ImageView show_password_image;
	/**
	 * Holds the code from the last successful sendRegCode reply and stays null until one arrives;
	 * the confirm step refuses to run without it, and CheckInfo compares the typed code against
	 * it.
	 */
	private String Newcode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pass_word);
		initView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.update_pass_word, menu);
		return true;
	}
	@Override
	protected void onStart() {
		super.onStart();
		TitleBar tb = (TitleBar) findViewById(R.id.update_top_tb);
		tb.ShowLeft("修改密码", R.drawable.public_back_bg, new View.OnClickListener() {
			
			@Override
			public void onClick(View simpleTitleBar) {
				UpdatePassWordActivity.this.finish();
			}
		});
	}
	/**
	 * 初始化控件
	 */
	private void initView(){
		// The number field is disabled and shows the stored mobile only as a hint; both requests
		// read the number from UserInfo again, not from this field.
		UserInfo userInfo=mApp.getUserInfo(this);
		update_username=(EditText)findViewById(R.id.update_username);
		update_username.setEnabled(false);
		update_username.setHint(userInfo.getMobile());
		update_pwd=(EditText)findViewById(R.id.update_pwd);
		update_yzm=(EditText)findViewById(R.id.update_yzm);
		update_yzm_tx=(TimeButton)findViewById(R.id.update_yzm_tx);
		post_updata_tx=(TextView)findViewById(R.id.post_updata_tx);
		post_updata_tx.setOnClickListener(this);
		update_yzm_tx.setOnClickListener(this);
		show_password_image=(ImageView)findViewById(R.id.show_password_image);
		show_password_image.setTag(true);//默认是隐藏
		show_password_image.setOnClickListener(this);
		// The countdown is 60 * 1000 = 60000 ms, 60 seconds, and starts only in getYzm's success
		// branch via setIsStarTime.
		update_yzm_tx.setTextAfter("秒后重新获取").setTextBefore("获取验证码").setLenght(60*1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_password_image:
			// A tag of true means the password is masked, so this tap reveals the characters; the
			// selected state lets the icon show which mode is active.
			if((Boolean)show_password_image.getTag()){
				update_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				show_password_image.setTag(false);
				show_password_image.setSelected(true);
			}else{
				update_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				show_password_image.setTag(true);
				show_password_image.setSelected(false);
			}
			break;
		case R.id.update_yzm_tx://发送验证码
			UserInfo userInfo=mApp.getUserInfo(this);
			if (PhoneUtils.checkNetwork(UpdatePassWordActivity.this, true)) {
				getYzm(userInfo.getMobile());
			}
			
			break;
		case R.id.post_updata_tx://确认修改
			UserInfo telinfo=mApp.getUserInfo(this);
			// This guard keeps CheckInfo from calling equals on a null Newcode, so the user is
			// asked to request a code first.
			if(Newcode == null || Newcode.equals("")){
				ToastS("请先获取验证码！");
				break;
			}
			if (PhoneUtils.checkNetwork(UpdatePassWordActivity.this, true)) {
				String myzm=update_yzm.getText().toString();
				String mpwd=update_pwd.getText().toString();
				if (CheckInfo(myzm,mpwd)) {
					updatePwd(telinfo.getMobile(),myzm,mpwd);
				}
			}
			break;
		}
	}

	@SuppressLint("NewApi")
	private boolean CheckInfo(String yzm, String pwd) {
		// Checks stop at the first failure, each with its own toast: code under 4 characters,
		// empty password, password under 6, then a mismatch with Newcode. For example, password
		// "12345" fails the length check, while "123456" passes it.
		if (yzm.length()<4) {
			ToastS("验证码长度不合法");
			return false;
		}
		if (pwd.isEmpty()) {
			ToastS("新密码不能为空");
			return false;
		}
		if (pwd.length()<6) {
			ToastS("新密码长度必须大于6位");
			return false;
		}
		if (!Newcode.equals(yzm)) {
			ToastS("验证码错误！");
			return false;
		}
		return true;
	}
	
	private void updatePwd(String username,String yzm,String pwd){
		ShowProgressDialog("请稍等");
		Data data=new Data();
		data.setMobile(username);
		data.setCode(yzm);
		data.setPassword(pwd);
		MeshInfo mesh=new MeshInfo(mApp.getHeader(UpdatePassWordActivity.this, "sys", "SystemService", "resetPassword"), new Body(data));
		RequestParams params=new RequestParams();
		// The whole MeshInfo envelope travels as one JSON string in the jsonData form parameter.
		params.put("jsonData", GsonTools.GsonToString(mesh));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler() {
			@Override
			@Deprecated
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content);
				CloseProgressDialog();
				ToastS(getResources().getString(R.string.Net_work_error));
				
			}
			@Override
			@Deprecated
			public void onSuccess(String content) {
				super.onSuccess(content);
				CloseProgressDialog();
				// The reply is walked as nested JSON strings, body then result, and the business
				// code is compared as text; "200" means the password changed.
				String body=GsonTools.getJsonData(content, "body");
				String result=GsonTools.getJsonData(body, "result");
				String bussinessCode=GsonTools.getJsonData(result, "bussinessCode");
				String msg=GsonTools.getJsonData(result, "msg");
				if(bussinessCode.equals("200")){
					// Removing the stored user info logs the user out locally; whichever way the
					// contains check goes, myExit runs and the login screen opens.
					SharedPreferenceUtils.remove(UpdatePassWordActivity.this, AppConfigs.USERINFO);
					if(!SharedPreferenceUtils.contains(UpdatePassWordActivity.this, AppConfigs.USERINFO)){
						myExit();
						startActivity(new Intent(UpdatePassWordActivity.this, LoginActivity.class));
						
					}else{
						myExit();
						startActivity(new Intent(UpdatePassWordActivity.this, LoginActivity.class));
					}
				}else if(bussinessCode.equals(AppConfigs.ERRORJSON)){
					ToastS(getResources().getString(R.string.Net_work_error));
				}else if(bussinessCode.equals(AppConfigs.UserDown)){
					// UserDown hands control to UserDownUtils.LoadLogin, and any other code shows
					// the server's msg.
					UserDownUtils.LoadLogin(UpdatePassWordActivity.this);
				}else{
					ToastS(msg);
				}
			}
		});
	}
	/**
	 * 退出APP
	 */
	protected void myExit() {
		// Sends an implicit broadcast with action ExitApp to any receiver registered for it, then
		// finishes this activity.
		Intent i = new Intent();
		i.setAction("ExitApp");
		sendBroadcast(i);
		super.finish();
	}
	
	private void getYzm(String username){
		ShowProgressDialog("获取中");
		Data data=new Data();
		data.setMobile(username);
		Body body=new Body(data);
		MeshInfo mesh=new MeshInfo(mApp.getHeader(UpdatePassWordActivity.this, "sys", "SmsService", "sendRegCode"), body);
		RequestParams params=new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(mesh));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler() {
			@Override
			@Deprecated
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content);
				CloseProgressDialog();
				ToastS(getResources().getString(R.string.Net_work_error));
			}
			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				CloseProgressDialog();
				try {
					// This reply is parsed into a MeshInfo bean and its business code is compared
					// as an int; an exception while parsing or while following body and result
					// shows the network error.
					MeshInfo mi=GsonTools.getBean(content, MeshInfo.class);
					if (mi==null) {
						ToastS(getResources().getString(R.string.Net_work_error));
					}else{
						// On 200 the countdown starts and the returned code is kept for CheckInfo;
						// 109 sends the user to log in again.
						if (mi.getBody().getResult().getBussinessCode()==200) {
							update_yzm_tx.setIsStarTime();
							ToastS(getResources().getString(R.string.send_success));
							Newcode=mi.getBody().getData().getCode();
						}else if(mi.getBody().getResult().getBussinessCode() == 109){
							UserDownUtils.LoadLogin(UpdatePassWordActivity.this);
						}else {
							ToastS(mi.getBody().getResult().getMsg());
						}
					}
				} catch (Exception e) {
					ToastS(getResources().getString(R.string.Net_work_error));
				}
			}
		});
	}
	
}
