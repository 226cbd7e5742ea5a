/*
 * Changes the mobile number bound to the signed-in account in two steps. The user types a new
 * number and requests an SMS code; a successful sendRegCode reply stores the returned code in
 * NewCode and the number in currentPhone. Submitting then requires that the field still holds that
 * same number and that the typed code matches NewCode before a resetMobile request is posted. On
 * success the new number and the returned user data are saved locally and the activity finishes
 * with RESULT_OK.
 */
package com.bralabex.gksq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.bralabex.gksq.tools.AginaUserInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.SharedPreferenceUtils;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.TimeButton;
import com.bralabex.gksq.view.TitleBar;

public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener {
	private EditText updatePhone_username, updatePhone_yzm;
	private TextView post_updataPhone_tx;
	private TimeButton updatePhone_yzm_tx;
	/**
	 * Both fields stay null until a code reply succeeds, and both are set in the same branch of
	 * getYzm.
	 */
	private String NewCode,currentPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_phone);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		updatePhone_username = (EditText) findViewById(R.id.updatePhone_username);
		updatePhone_yzm = (EditText) findViewById(R.id.updatePhone_yzm);
		post_updataPhone_tx = (TextView) findViewById(R.id.post_updataPhone_tx);
		updatePhone_yzm_tx = (TimeButton) findViewById(R.id.updatePhone_yzm_tx);
		updatePhone_yzm_tx.setOnClickListener(this);
		post_updataPhone_tx.setOnClickListener(this);
		// The countdown lasts 60 * 1000 = 60000 ms, 60 seconds, and begins only when a code
		// request succeeds.
		updatePhone_yzm_tx.setTextAfter("秒后重新获取").setTextBefore("获取验证码").setLenght(60 * 1000);
	}

	@Override
	protected void onStart() {
		super.onStart();
		TitleBar tb = (TitleBar) findViewById(R.id.updatePhone_top_tb);
		tb.ShowLeft("修改绑定手机", R.drawable.public_back_bg, new View.OnClickListener() {

			@Override
			public void onClick(View simpleTitleBar) {
				UpdatePhoneActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updatePhone_yzm_tx:
			if (PhoneUtils.checkNetwork(UpdatePhoneActivity.this, true)) {
				String phone=updatePhone_username.getText().toString();
				// A number that fails isMobileNO only shows a toast, and no request is sent.
				if(PhoneUtils.isMobileNO(phone)){
					getYzm();
				}else{
					ToastS("请输入正确电话号码！");
				}
				
			}
			break;
		case R.id.post_updataPhone_tx:
			if (PhoneUtils.checkNetwork(UpdatePhoneActivity.this, true)) {
				// An empty number field is treated like a missing code request.
				if (updatePhone_username.getText().toString() == null || updatePhone_username.getText().toString().equals("")
						) {
					ToastS("请先获取验证码！");
					break;
				}else{
					// no code requested yet, or requested for a different number
					if(currentPhone == null || !currentPhone.equals(updatePhone_username.getText().toString())){
						ToastS("请先获取验证码！");
						break;
					}
				}
				// The code must be non-empty and equal NewCode. For example, requesting a code for
				// one number and then editing the field fails the check above, so the user has to
				// request a new code.
				if (updatePhone_yzm.getText().toString() == null || updatePhone_yzm.getText().toString().equals("")
						) {
					ToastS("请输入验证码");
					break;
				}
				if (!NewCode.equals(updatePhone_yzm.getText().toString())) {
					ToastS("验证码错误！");
					break;
				}
				// binPhone reads both fields again, so it sends the values that were just
				// validated.
				binPhone();
			}
			break;
		}
	}


	/**
	 * 绑定手机号
	 */
	private void binPhone() {
		ShowProgressDialog("获取中");
		UserInfo userInfo = mApp.getUserInfo(UpdatePhoneActivity.this);
		Data data = new Data();
		// The request carries the account id from UserInfo plus the new number and the code; the
		// header names the SystemService resetMobile call.
		data.setId(userInfo.getId());
		data.setMobile(updatePhone_username.getText().toString());
		data.setCode(updatePhone_yzm.getText().toString());
		Body body = new Body(data);
		MeshInfo mesh = new MeshInfo(mApp.getHeader(UpdatePhoneActivity.this, "sys", "SystemService", "resetMobile"),
				body);
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(mesh));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						CloseProgressDialog();
						ToastS(getResources().getString(R.string.Net_work_error));
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						CloseProgressDialog();
						try {
							MeshInfo mi = GsonTools.getBean(content, MeshInfo.class);
							if (mi == null) {
								ToastS(getResources().getString(R.string.Net_work_error));
							} else {
								if (mi.getBody().getResult().getBussinessCode() == 200) {
									// On 200 the new number is saved under userName. The reply
									// content is then parsed again, and its body data is stored as
									// JSON under USERINFO, replacing the saved user info.
									AginaUserInfo.put(UpdatePhoneActivity.this, "userName", updatePhone_username.getText().toString());
									ToastS("绑定成功！");
									MeshInfo userinfo = GsonTools.getBean(content,
											MeshInfo.class);
									SharedPreferenceUtils.put(UpdatePhoneActivity.this,
											AppConfigs.USERINFO,
											GsonTools.GsonToString(userinfo.getBody().getData()));
									Intent intent = new Intent();
									// RESULT_OK tells a caller that started this screen for a
									// result that the number changed.
									setResult(RESULT_OK, intent);
									UpdatePhoneActivity.this.finish();
								} else if (mi.getBody().getResult().getBussinessCode() == 109) {
									UserDownUtils.LoadLogin(UpdatePhoneActivity.this);
								} else {
									ToastS(mi.getBody().getResult().getMsg());
								}
							}
						} catch (Exception e) {
							ToastS(getResources().getString(R.string.Net_work_error));
						}
					}
				});
	}
	private void getYzm() {
		ShowProgressDialog("获取中");
		UserInfo userInfo = mApp.getUserInfo(UpdatePhoneActivity.this);
		Data data = new Data();
		data.setId(userInfo.getId());
		data.setMobile(updatePhone_username.getText().toString());
		// Besides the id and number, this code request sets isRegis to "1", which the password
		// screen's code request does not send.
		data.setIsRegis("1");
		Body body = new Body(data);
		MeshInfo mesh = new MeshInfo(mApp.getHeader(UpdatePhoneActivity.this, "sys", "SmsService", "sendRegCode"),
				body);
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(mesh));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {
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
							MeshInfo mi = GsonTools.getBean(content, MeshInfo.class);
							if (mi == null) {
								ToastS(getResources().getString(R.string.Net_work_error));
							} else {
								if (mi.getBody().getResult().getBussinessCode() == 200) {
									updatePhone_yzm_tx.setIsStarTime();
									ToastS(getResources().getString(R.string.send_success));
									NewCode = mi.getBody().getData().getCode();
									// currentPhone is read from the field when the reply arrives,
									// and the submit check later compares the field against it.
									currentPhone=updatePhone_username.getText().toString();
								} else if (mi.getBody().getResult().getBussinessCode() == 109) {
									UserDownUtils.LoadLogin(UpdatePhoneActivity.this);
								} else {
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
