/*
 * Drives one screen that handles both phone-number registration and password reset. The mode comes
 * from the Values extra "a" and is held in FLAGS: 1 registers, and any other value takes the reset
 * path. Requesting a code validates the number, posts a sendRegCode request, and on success
 * records the returned code and its phone in Newcode and NewPhone before starting the countdown
 * button. Submitting checks the form against those two fields, then postRegist sends regByMobile
 * or resetPassword. Both requests wrap a Data object in Body, Header and MeshInfo and post it as
 * JSON under the "jsonData" field.
 */
package com.bralabex.gksq.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.bralabex.gksq.https.Header;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.AginaUserInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.SharedPreferenceUtils;
import com.bralabex.gksq.view.TimeButton;
import com.bralabex.gksq.view.TitleBar;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册 / 忘记密码
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ReginActivity extends BaseActivity implements OnClickListener {

	private EditText username_regis_et;

	private EditText yzm_regis_et;

	private EditText password_regis_et;

	private TextView post_regis_tx;

	private TimeButton send_regis_tx;

	/**
	 * Code returned by the last successful sendRegCode reply; the typed code is compared with it
	 * on submit, and it stays null until a send succeeds.
	 */
	private String Newcode;

	/**
	 * Phone the last code was sent to; checkValues rejects a submit whose number differs, so
	 * editing the number after requesting a code forces a new request.
	 */
	private String NewPhone;

	/**
	 * Mode read from the launching Values: 1 shows and sends the nickname and marks the code
	 * request with isRegis, while any other value resets the password.
	 */
	private int FLAGS;

	private ImageView show_password_image;

	private EditText nickname_et;

	private RelativeLayout nick_rl;

	private TextView post_forget_tx;

	@Override
	protected void onCreate(Bundle onSaveinstance) {
		super.onCreate(onSaveinstance);
		setContentView(R.layout.activity_regin);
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
		// The tag records whether the password is masked; onClick casts it to Boolean, so it must
		// be set before the first tap.
		show_password_image.setTag(true);
		send_regis_tx.setOnClickListener(this);
		post_regis_tx.setOnClickListener(this);
		// Labels and length for the resend countdown; getYzm starts it with setIsStarTime only
		// after the server accepts a send.
		send_regis_tx.setTextAfter("秒后重新获取").setTextBefore("获取验证码")
				.setLenght(60 * 1000);
		post_forget_tx = (TextView) findViewById(R.id.post_forget_tx);
		post_forget_tx.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.regin, menu);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read in onStart rather than onCreate, so the mode, title and nickname row are reapplied
		// each time the screen becomes visible.
		Values v = (Values) getIntent().getSerializableExtra("a");
		FLAGS = v.getFlags();
		String cont = v.getContent();
		TitleBar titleBar = (TitleBar) findViewById(R.id.top_reg);
		titleBar.ShowLeftImageText(cont, R.drawable.public_back_bg, "返回",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// Only mode 2 hides the nickname row, and checkValues asks for a nickname only when FLAGS
		// is 1.
		if (FLAGS == 2) {
			nick_rl.setVisibility(View.GONE);
		} else {
			nick_rl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_regis_tx:// 获取验证码
			String username_regis = username_regis_et.getText().toString();
			// Mode 1 validation checks only the phone; the network check runs only if that passes,
			// because of the short-circuit &&.
			if (checkValues(username_regis, "", "", "", 1)
					&& PhoneUtils.checkNetwork(this, true)) {
				getYzm(username_regis);
			}
			break;
		case R.id.show_password_image:// 显示密码
			// Tag true means masked, so this shows plain text, stores false and selects the icon;
			// the else branch reverses all three.
			if ((Boolean) show_password_image.getTag()) {
				password_regis_et
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				show_password_image.setTag(false);
				show_password_image.setSelected(true);
			} else {
				password_regis_et
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				show_password_image.setTag(true);
				show_password_image.setSelected(false);
			}
			break;
		case R.id.post_regis_tx:// 提交
			String username_new = username_regis_et.getText().toString();
			String yzm = yzm_regis_et.getText().toString();
			String tempPwd = password_regis_et.getText().toString();
			String nick = nickname_et.getText().toString();
			// An empty code field is reported here first; otherwise checkValues might report a
			// different problem first, such as a phone that does not match NewPhone.
			if (yzm == null || yzm.equals(""))
				ToastS("请先获取验证码！");
			else {
				if (checkValues(username_new, yzm, tempPwd, nick, 2)
						&& PhoneUtils.checkNetwork(this, true)) {
					// Reset passes an empty nickname, and postRegist sets the name only in mode 1
					// anyway.
					if (FLAGS == 1) {
						postRegist(username_new, yzm, tempPwd, nick);
					} else {
						postRegist(username_new, yzm, tempPwd, "");
					}
				}
			}

			break;
		case R.id.post_forget_tx:// 忘记密码
			Map<String, Serializable> map = new HashMap<String, Serializable>();
			// Opens a fresh instance in reset mode (flag 2) with request code 2, then finishes
			// this one so only the reset screen remains.
			map.put("a", new Values(2, "忘记密码"));
			toActivityForResult(ReginActivity.class, map, 2);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交注册信息
	 */
	private void postRegist(String phone, String code, String pwd, String nick) {
		// The dialog is closed in both the success and failure callbacks.
		ShowProgressDialog("提交中");
		Data data = new Data();
		data.setCode(code);
		data.setMobile(phone);
		data.setPassword(pwd);
		if (FLAGS == 1) {
			data.setName(nick);
		}
		Body body = new Body(data);
		Header header = null;
		// The payload is the same in both modes apart from the name; only the service method
		// changes.
		if (FLAGS == 1) {// 注册
			header = mApp.getHeader(this, "sys", "SystemService",
					"regByMobile");
		} else {// 忘记密码
			header = mApp.getHeader(this, "sys", "SystemService",
					"resetPassword");
		}
		MeshInfo meshInfo = new MeshInfo(header, body);
		RequestParams para = new RequestParams();
		// GsonTools serializes the whole envelope, which is sent as a single form field.
		para.put("jsonData", GsonTools.GsonToString(meshInfo));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", para,
				new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						CloseProgressDialog();
						ToastS(getResources()
								.getString(R.string.Net_work_error));
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						CloseProgressDialog();
						try {
							MeshInfo mesh = GsonTools.getBean(content,
									MeshInfo.class);
							if (mesh != null) {
								// Success is decided by business code 200 in the reply body, not
								// the HTTP status; a missing body or result throws into the catch,
								// which shows the network error.
								if (mesh.getBody().getResult()
										.getBussinessCode() == 200) {
									// Registration saves the returned data as JSON under
									// AppConfigs.USERINFO, opens MainActivity and stores the typed
									// phone and password through AginaUserInfo; reset only shows a
									// message.
									if (FLAGS == 1) {
										SharedPreferenceUtils.put(
												ReginActivity.this,
												AppConfigs.USERINFO,
												GsonTools.GsonToString(mesh
														.getBody().getData()));
										ToastS(getResources().getString(
												R.string.regist_success));
										startActivity(new Intent(
												ReginActivity.this,
												MainActivity.class));
										AginaUserInfo
												.put(ReginActivity.this,
														"userName",
														username_regis_et
																.getText()
																.toString());
										AginaUserInfo
												.put(ReginActivity.this,
														"userPwd",
														password_regis_et
																.getText()
																.toString());
									} else {
										ToastS(getResources().getString(
												R.string.forgetPwd));
									}
									// Both modes return result code 6 to the caller and close this
									// screen.
									Intent intent = new Intent();
									setResult(6, intent);
									finish();
								} else if (mesh.getBody().getResult()
										.getBussinessCode() == 220) {
									ToastS(mesh.getBody().getResult().getMsg());
									post_forget_tx.setVisibility(View.VISIBLE);
								} else {
									ToastS(mesh.getBody().getResult().getMsg());
								}
							} else {
								ToastS(getResources().getString(
										R.string.Net_work_error));
							}
						} catch (Exception e) {
							ToastS(getResources().getString(
									R.string.Net_work_error));
						}
					}
				});
	}

	/**
	 * 获取验证码
	 */
	private void getYzm(final String phone) {
		ShowProgressDialog("获取中");
		Data data = new Data();
		data.setMobile(phone);
		// isRegis "1" is sent only when registering; reset calls the same sendRegCode method
		// without it.
		if (FLAGS == 1) {
			data.setIsRegis("1");
		}
		Body body = new Body(data);
		MeshInfo meshInfo = new MeshInfo(mApp.getHeader(this, "sys",
				"SmsService", "sendRegCode"), body);
		RequestParams para = new RequestParams();
		para.put("jsonData", GsonTools.GsonToString(meshInfo));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", para,
				new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						CloseProgressDialog();
						ToastS(getResources()
								.getString(R.string.Net_work_error));
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String json) {
						super.onSuccess(statusCode, json);
						CloseProgressDialog();
						try {
							MeshInfo mesh = GsonTools.getBean(json,
									MeshInfo.class);
							if (mesh != null) {
								if (mesh.getBody().getResult()
										.getBussinessCode() == 200) {
									ToastS(getResources().getString(
											R.string.send_success));
									// Code and phone are stored together, so a non-empty NewPhone
									// implies Newcode was set by the same reply.
									Newcode = mesh.getBody().getData()
											.getCode();
									NewPhone = phone;
									// The countdown starts only on success, so a failed send
									// leaves the button ready to retry.
									send_regis_tx.setIsStarTime();
								} else {
									ToastS(mesh.getBody().getResult().getMsg());
								}
							} else {
								ToastS(getResources().getString(
										R.string.Net_work_error));
							}
						} catch (Exception e) {
							ToastS(getResources().getString(
									R.string.Net_work_error));
						}

					}
				});
	}

	/**
	 * With flags 1 only the phone is checked. With flags 2 the checks run in this order: empty
	 * phone, match with NewPhone, format, empty code, match with Newcode, empty password, length
	 * under 6, then nickname when FLAGS is 1. The first failure shows a toast and returns false,
	 * and any other flags value passes. For example, typed code "1234" against Newcode "1235"
	 * stops at the code-mismatch toast.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private boolean checkValues(String phone, String yanzhengma,
			String password, String name, int flags) {
		boolean isLegal = false;
		if (flags == 1) {
			// 验证手机号
			if (phone.isEmpty()) {
				ToastS("手机号码不能为空！");
			} else if (!PhoneUtils.isMobileNO(phone)) {
				ToastS("手机号码格式不正确！");
			} else {
				isLegal = true;
			}
		} else if (flags == 2) {
			// 验证手机号、验证码、密码和昵称
			if (phone.isEmpty()) {
				ToastS("手机号码不能为空！");
			} else if (NewPhone == null || NewPhone.equals("")
					|| !NewPhone.equals(phone)) {
				ToastS("请先获取验证码！");
			} else if (!PhoneUtils.isMobileNO(phone)) {
				ToastS("手机号码格式不正确！");
			} else if (yanzhengma.isEmpty()) {
				ToastS("验证码不能为空！");
			} else if (!Newcode.equals(yanzhengma)) {
				ToastS("验证码错误！");
			} else if (password.isEmpty()) {
				ToastS("密码不能为空！");
			} else if (password.length() < 6) {
				ToastS("密码长度不能少于6位！");
			} else if (FLAGS == 1 && name.isEmpty()) {
				ToastS("请输入您的昵称！");
			} else {
				isLegal = true;
			}
		} else {
			isLegal = true;
		}
		return isLegal;
	}

}
