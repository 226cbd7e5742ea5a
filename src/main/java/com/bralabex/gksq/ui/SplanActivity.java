/*
 * Decides where the app starts. If no password is saved, it fetches share settings and then routes
 * after a delay. If a password is saved, it logs in again first; on success it stores the returned
 * user and then fetches settings. Routing opens Welcome on first launch, Login when no user is
 * stored, SelectTest when isNoExam is "0", and Main otherwise.
 */
package com.bralabex.gksq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;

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
import com.bralabex.gksq.tools.SharedPreferenceUtils;

public class SplanActivity extends BaseActivity {
	private String Username, userPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splan);
		// The saved name and password come from AginaUserInfo; an empty password selects the path
		// without a re-login.
		Username = (String) AginaUserInfo.get(this, "userName", "");
		userPwd = (String) AginaUserInfo.get(this, "userPwd", "");
		if (userPwd == null || userPwd.equals("")) {
			getData();
		} else {
			AginaLogin();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.splan, menu);
		return true;
	}
	public void initData() {
		// Waits 2000 ms on the main thread before routing; the splash always finishes afterwards,
		// whichever screen was opened.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// "fristApp" defaults to true, so Welcome is shown until something else stores
				// false under that key.
				boolean isFrist = (Boolean) SharedPreferenceUtils.get(
						SplanActivity.this, "fristApp", true);
				if (isFrist) {
					startActivity(new Intent(SplanActivity.this,WelcomeActivity.class));
				} else {
					UserInfo userInfo = mApp
							.getUserInfo(SplanActivity.this);
					if (userInfo == null) {
						startActivity(new Intent(SplanActivity.this,LoginActivity.class));
					} else {
						// If reading isNoExam throws, for example when it is null, the user is
						// sent to SelectTest, the same as for "0".
						try {
							String NoExam = mApp.getUserInfo(SplanActivity.this).getIsNoExam();
							if (NoExam.equals("0")) {
								Intent i = new Intent();
								i.putExtra("isFrist", true);
								i.setClass(SplanActivity.this,
										SelectTestActivity.class);
								startActivity(i);
							} else {
								startActivity(new Intent(SplanActivity.this,MainActivity.class));
							}
						} catch (Exception e) {
							Intent i = new Intent();
							i.putExtra("isFrist", true);
							i.setClass(SplanActivity.this,
									SelectTestActivity.class);
							startActivity(i);
						}
					}
				}
				finish();
			}
		}, 2000);
	}

	/**
	 * Posts an empty Data body under the "ems" share-config header as the form field jsonData.
	 * Both onSuccess and onFailure call initData, so the splash routes whatever the network does.
	 */
	private void getData() {
		Data data = new Data();
		Body body = new Body(data);
		MeshInfo info = new MeshInfo(mApp.getHeader(this, "ems", "EmsShareDeployService",
				"findListShareDeploy"), body);
		String json = GsonTools.GsonToString(info);
		RequestParams rp = new RequestParams();
		rp.put("jsonData", json);
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", rp,
				new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						initData();
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// The business code is read through body, then result, then bussinessCode.
						// Only "200" saves body.data under SHARPEINFO, but routing happens either
						// way.
						String body = GsonTools.getJsonData(content, "body");
						String result = GsonTools.getJsonData(body, "result");
						String code = GsonTools.getJsonData(result,
								"bussinessCode");
						if (code.equals("200")) {
							String data = GsonTools
									.getJsonData(body, "data");
							SharedPreferenceUtils.put(SplanActivity.this,
									AppConfigs.SHARPEINFO, data);
						}
						initData();
					}
				});
	}


/**
 * Checks the stored user and its mobile, then logs in with that mobile and the saved password.
 * Each rejection opens Login, finishes the splash and clears AginaUserInfo.
 */
private void AginaLogin() {
		
		UserInfo userinfo = mApp.getUserInfo(this);
		if(userinfo==null){
			startActivity(new Intent(this, LoginActivity.class));
			this.finish();
			try {
				AginaUserInfo.clear(this);
			} catch (Exception e) {
			}
		}else{
			if (mApp.getUserInfo(this).getMobile() == null
					|| mApp.getUserInfo(this).getMobile().equals("")) {
				startActivity(new Intent(this, LoginActivity.class));
				this.finish();
				try {
					AginaUserInfo.clear(this);
				} catch (Exception e) {
				}
				return;
			}
			if (userPwd == null || userPwd.equals("")) {
				startActivity(new Intent(this, LoginActivity.class));
				this.finish();
				try {
					AginaUserInfo.clear(this);
				} catch (Exception e) {
				}
				return;
			}
			Data data = new Data("1",mApp.getUserInfo(this).getMobile(),userPwd);
			Body body = new Body(data);
			MeshInfo info = new MeshInfo(mApp.getHeader(this, "sys", "SystemService",
					"login"), body);
			String json = GsonTools.GsonToString(info);
			RequestParams rp = new RequestParams();
			rp.put("jsonData", json);
			HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", rp,
					new AsyncHttpResponseHandler() {
						@Override
						@Deprecated
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							// If the login request fails, the splash falls back to getData, so it
							// routes using whatever user info is already stored.
							getData();
						}

						@Override
						@Deprecated
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							MeshInfo info = GsonTools.getBean(content, MeshInfo.class);
							try {
								// If parsing or any getter in this chain throws, for example on a
								// missing body, the catch below shows a toast, opens Login and
								// clears the saved credentials.
								int code = info.getBody().getResult().getBussinessCode();
								if (code == 200) {
									// 判断手机是否存在
									MeshInfo meshInfo = info;
									// A successful login with no mobile goes to BinPhoneActivity,
									// passing the user's id and login name as extras.
									if (meshInfo.getBody().getData().getMobile() == null
											|| meshInfo.getBody().getData().getMobile().equals("")) {
										Intent i = new Intent();
										i.putExtra("userId", meshInfo.getBody()
												.getData().getId());
										i.putExtra("LoginName", meshInfo.getBody()
												.getData().getLoginName());
										i.setClass(SplanActivity.this,
												BinPhoneActivity.class);
										startActivity(i);
										SplanActivity.this.finish();
									} else {
										String isNoExam = info.getBody()
												.getData().getIsNoExam();
										// When isNoExam is "0", SelectTest opens without saving
										// the new user data. Otherwise USERINFO and LASTLOGINNAME
										// are saved first, so the routing step that getData leads
										// to reads the fresh user.
										if (isNoExam.equals("0")) {
											Intent i = new Intent();
											i.putExtra("isFrist", true);
											i.setClass(SplanActivity.this,
													SelectTestActivity.class);
											startActivity(i);
											SplanActivity.this.finish();
										} else {
											SharedPreferenceUtils.put(SplanActivity.this,
													AppConfigs.USERINFO, GsonTools.GsonToString(info.getBody().getData()));
											SharedPreferenceUtils.put(SplanActivity.this,
													AppConfigs.LASTLOGINNAME, info.getBody().getData().getLoginName());
											getData();
										}
									}
								}else{
									// A business code other than 200 counts as a rejected login,
									// with the same clean-up as the checks before the request.
									startActivity(new Intent(SplanActivity.this, LoginActivity.class));
									SplanActivity.this.finish();
									try {
										AginaUserInfo.clear(SplanActivity.this);
									} catch (Exception e) {
									}
								}

							} catch (Exception e) {
								ToastS("登录身份失效，重新登录");
								startActivity(new Intent(SplanActivity.this, LoginActivity.class));
								SplanActivity.this.finish();
								try {
									AginaUserInfo.clear(SplanActivity.this);
								} catch (Exception e1) {
								}
							}
						}
					});
		}
		}

}
