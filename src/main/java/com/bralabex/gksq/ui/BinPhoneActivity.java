/*
 * Binds a mobile number to an existing account, identified by the userId and LoginName intent
 * extras, using a phone number, an SMS verification code, a password and a nickname. Tapping send
 * validates the phone and calls getYzm, which posts a sendRegCode request and, on business code
 * 200, starts the countdown and records the returned code and phone in Newcode and NewPhone.
 * Submitting runs checkValues type 2, which requires the input to match those two fields, and then
 * postRegist posts boundMobile. On success it saves the user data and opens the next screen; back
 * presses ask for confirmation first.
 */
package com.bralabex.gksq.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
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
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.AlertDialog;
import com.bralabex.gksq.view.TimeButton;
import com.bralabex.gksq.view.TitleBar;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
@TargetApi(9)
public class BinPhoneActivity extends BaseActivity implements View.OnClickListener {

	private EditText username_regis_et, password_regis_et, yzm_regis_et, nickname_et;
	private TimeButton send_regis_tx;
	private TextView post_regis_tx;

	private ImageView show_password_image;
	// 右边忘记密码
	private TextView post_forget_tx;
	/**
	 * Newcode and NewPhone stay null until a code request succeeds. After that, changing the phone
	 * field makes submission fail until a new code is requested.
	 */
	private String Newcode, LoginName, userId, NewPhone;
	private RelativeLayout nick_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bin_phone);
		// The extras are only read here and used later in postRegist; if they are absent, the
		// fields stay null and are sent as such.
		userId = getIntent().getStringExtra("userId");
		LoginName = getIntent().getStringExtra("LoginName");
		initView();

	}

	private void initView() {
		username_regis_et = (EditText) findViewById(R.id.username_regis_et);
		password_regis_et = (EditText) findViewById(R.id.password_regis_et);
		yzm_regis_et = (EditText) findViewById(R.id.yzm_regis_et);
		send_regis_tx = (TimeButton) findViewById(R.id.send_regis_tx);
		post_regis_tx = (TextView) findViewById(R.id.post_regis_tx);
		show_password_image = (ImageView) findViewById(R.id.show_password_image);
		nickname_et = (EditText) findViewById(R.id.nickname_et);
		nick_rl = (RelativeLayout) findViewById(R.id.nick_rl);
		show_password_image.setOnClickListener(this);
		// A true tag means the password is currently masked, and each click on the image flips it.
		show_password_image.setTag(true);
		send_regis_tx.setOnClickListener(this);
		post_regis_tx.setOnClickListener(this);
		// The countdown length is given as 60 * 1000 = 60000, next to a "seconds until retry"
		// suffix text.
		send_regis_tx.setTextAfter("秒后重新获取").setTextBefore("获取验证码").setLenght(60 * 1000);
		// 右边忘记密码

		post_forget_tx = (TextView) findViewById(R.id.post_forget_tx);
		post_forget_tx.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.regin, menu);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		TitleBar tb = (TitleBar) findViewById(R.id.top_reg);
		tb.ShowTitle("绑定手机");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_password_image:
			// 点击密码显示
			switch (v.getId()) {
			case R.id.show_password_image:// 如果点选了显示密码
				// If the tag is true, the password becomes plain text, the tag turns false and the
				// image is marked selected; the next click reverses all three.
				if ((Boolean) show_password_image.getTag()) {
					password_regis_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					show_password_image.setTag(false);
					show_password_image.setSelected(true);
				} else {// 设置为密码
					password_regis_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
					show_password_image.setTag(true);
					show_password_image.setSelected(false);
				}
				break;
			}
			break;
		case R.id.send_regis_tx:
			// 点击发送验证码
			String phone = username_regis_et.getText().toString();
			// Type 1 only checks the phone, so the empty code, password and nickname arguments are
			// ignored.
			if (checkValues(phone, "", "", "", 1)) {
				if (PhoneUtils.checkNetwork(this, true)) {
					getYzm(phone);
				}
			}
			break;
		case R.id.post_regis_tx:
			String phone1 = username_regis_et.getText().toString();
			String code = yzm_regis_et.getText().toString();
			String passw = password_regis_et.getText().toString();
			String nick = nickname_et.getText().toString();
			// An empty code is caught here before checkValues runs, so it always shows the "get a
			// code first" message.
			if (code == null || code.equals("")) {
				ToastS("请先获取验证码！");
			} else {
				if (checkValues(phone1, code, passw, nick, 2)) {
					if (PhoneUtils.checkNetwork(this, true)) {
						postRegist(phone1, code, passw, nick);
					}
				}
			}

			break;
		case R.id.post_forget_tx:
			Map<String, Serializable> mapSet = new HashMap<String, Serializable>();
			mapSet.put("a", new Values(2, "忘记密码"));
			toActivityForResult(ReginActivity.class, mapSet, 2);
			// The screen closes right after launching the password-recovery screen with Values(2,
			// ...) under key "a" and request code 2.
			finish();
			break;
		}

	}

	/***
	 * 提交手机号绑定
	 * 
	 * @param phone
	 *            电话
	 * @param code
	 *            验证码
	 * @param passw
	 *            密码
	 */
	private void postRegist(String phone, String code, String passw, String name) {
		// The dialog opened here is closed at the start of both the failure and the success
		// callback, whatever the response turns out to be.
		ShowProgressDialog("提交中");
		Data data = new Data();
		data.setCode(code);
		data.setId(userId);
		data.setLoginName(LoginName);
		data.setMobile(phone);
		data.setPassword(passw);
		data.setName(name);
		// The Data fields are wrapped with a header naming SystemService/boundMobile, then
		// serialized to JSON and sent as the single form field jsonData.
		MeshInfo meshInfo = new MeshInfo(mApp.getHeader(this, "sys", "SystemService", "boundMobile"), new Body(data));

		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(meshInfo));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler() {
			@SuppressWarnings("deprecation")
			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content);
				CloseProgressDialog();
				ToastS(getResources().getString(R.string.Net_work_error));
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				CloseProgressDialog();
				try {
					// A null body, result or data in the parsed response throws inside this try,
					// and the catch below reports it as a network error.
					MeshInfo obj = GsonTools.getBean(content, MeshInfo.class);
					if (obj == null) {
						ToastS(getResources().getString(R.string.Net_work_error));
						return;
					} else if (obj.getBody().getResult().getBussinessCode() == 200) {
						// 登陆成功后进行处理
						SharedPreferenceUtils.put(BinPhoneActivity.this, AppConfigs.USERINFO,
								GsonTools.GsonToString(obj.getBody().getData()));
						// The full data object and the login name from the response are both
						// saved, so later screens read the account that the server returned.
						SharedPreferenceUtils.put(BinPhoneActivity.this, AppConfigs.LASTLOGINNAME,
								obj.getBody().getData().getLoginName());
						// The password saved here is the one typed in the field, not a value from
						// the response.
						AginaUserInfo.put(BinPhoneActivity.this, "userPwd", password_regis_et.getText().toString());
						ToastS(getResources().getString(R.string.login_success));
						// An isNoExam of "0" opens exam selection with isFrist set to true, and
						// any other value opens MainActivity. A null value throws and lands in the
						// catch, after the preferences are already written.
						if (obj.getBody().getData().getIsNoExam().equals("0")) {
							Intent intent = new Intent();
							intent.putExtra("isFrist", true);
							intent.setClass(BinPhoneActivity.this, SelectTestActivity.class);
							startActivity(intent);
						} else {
							startActivity(new Intent(BinPhoneActivity.this, MainActivity.class));
						}
						// Finishing here keeps Back from returning to the binding form after a
						// successful bind.
						finish();
						return;
					} else if (obj.getBody().getResult().getBussinessCode() == 220) {
						ToastS(obj.getBody().getResult().getMsg());
						// Code 220 shows the server message and reveals the forgot-password link,
						// which is otherwise not made visible here.
						post_forget_tx.setVisibility(View.VISIBLE);
						return;
					} else if (obj.getBody().getResult().getBussinessCode() == 109) {
						// 需要重新登陆
						UserDownUtils.LoadLogin(BinPhoneActivity.this);
						return;
					} else {
						ToastS(obj.getBody().getResult().getMsg());
						return;
					}
				} catch (Exception e) {
					ToastS(getResources().getString(R.string.Net_work_error));
					return;
				}
			}

		});

	}

	// 发送验证码
	private void getYzm(String phone) {
		ShowProgressDialog("获取中");
		Data data = new Data();
		data.setMobile(phone);
		Body body = new Body(data);
		
		// Only the mobile number is sent, wrapped with a header naming SmsService/sendRegCode.
		MeshInfo meshInfo = new MeshInfo(mApp.getHeader(this, "sys", "SmsService", "sendRegCode"), body);
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(meshInfo));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler() {
			@SuppressWarnings("deprecation")
			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content);
				CloseProgressDialog();
				ToastS(getResources().getString(R.string.Net_work_error));
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				CloseProgressDialog();
				try {
					MeshInfo obj = GsonTools.getBean(content, MeshInfo.class);
					if (obj == null) {
						ToastS(getResources().getString(R.string.Net_work_error));
						return;
					} else if (obj.getBody().getResult().getBussinessCode() == 200) {
						// The countdown starts only after a 200 response, so a failed or rejected
						// request leaves the button usable again.
						send_regis_tx.setIsStarTime();
						ToastS(getResources().getString(R.string.send_success));// 发送成功
						// The code and phone are saved together so that submission checks both
						// against what the server just answered.
						Newcode = obj.getBody().getData().getCode();
						NewPhone = phone;
					} else if (obj.getBody().getResult().getBussinessCode() == 109) {
						// 需要重新登陆
						UserDownUtils.LoadLogin(BinPhoneActivity.this);
						return;
					} else {
						ToastS(obj.getBody().getResult().getMsg());
						return;
					}
				} catch (Exception e) {
					ToastS(getResources().getString(R.string.Net_work_error));
					return;
				}
			}

		});

	}

	/**
	 * 本地判断输入正确性
	 * 
	 * @param phone
	 * @param code
	 * @param passw
	 * @param whatType
	 *            1发送验证码时的校验2发送注册时的校验
	 * @return
	 */
	private boolean checkValues(String phone, String code, String passw, String name, int whatType) {
		// Each branch stops at the first failed check, shows a single toast and leaves isRight
		// false. The order of the checks therefore decides which message the user sees.
		boolean isRight = false;
		if (whatType == 1) {
			if (phone.isEmpty()) {
				ToastS("手机号码不能为空！");
			} else if (!PhoneUtils.isMobileNO(phone)) {
				ToastS("手机号码格式不正确！");
			} else {
				isRight = true;
			}
		} else if (whatType == 2) {
			if (phone.isEmpty()) {
				ToastS("手机号码不能为空！");
			} else if (NewPhone == null || NewPhone.equals("") || !NewPhone.equals(phone)) {
				ToastS("请先获取验证码！");
			} else if (!PhoneUtils.isMobileNO(phone)) {
				ToastS("手机号码格式不正确！");
			} else if (code.isEmpty()) {
				ToastS("验证码不能为空！");
			} else if (!Newcode.equals(code)) {
				ToastS("验证码错误！");
			} else if (passw.isEmpty()) {
				ToastS("密码不能为空！");
			} else if (passw.length() < 6) {
				ToastS("密码长度不能少于6位！");
			} else if (name.isEmpty()) {
				ToastS("请输入您的昵称！");
			} else {
				isRight = true;
			}
		} else {
			// Any type other than 1 or 2 passes with no checks.
			isRight = true;
		}
		return isRight;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event is intercepted. Auto-repeated key events go to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// The button labelled "confirm" is attached as the negative button and closes the
			// screen, while "cancel" does nothing beyond dismissing the dialog.
			new AlertDialog(this).builder().setTitle("温馨提示").setMsg("确定不绑定手机号码，退出？")
					.setNegativeButton("确定", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							BinPhoneActivity.this.finish();
						}
					}).setPositiveButton("取消", new View.OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					}).show();
			// Returning true consumes the Back press, so the screen stays open unless the user
			// confirms.
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
