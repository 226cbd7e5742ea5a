/*
 * Collects a new nickname in a full-height popup, validates it, and posts a resetName request with
 * the user's mobile number. On business code 200 it stores the nickname and copies the name from
 * the response data into the cached UserInfo. It then saves that object as JSON in shared
 * preferences and notifies the host through updateNickCall before closing. Other codes lead to a
 * busy message, the login flow or the server's message, and the host Context must implement
 * updateNickCall.
 */
package com.bralabex.gksq.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bralabex.gksq.application.mApp;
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
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.CustPrpgressLoad;

public class UpdateNickPopupWindow extends PopupWindow implements
		View.OnClickListener {
	private View contentView;
	private Context mContext;
	private LinearLayout addbook_back;
	private LinearLayout addbook_save;
	private EditText addBook_et;
	private CustPrpgressLoad mCustPrpgressLoad;

	private updateNickCall mNickCall;

	public UpdateNickPopupWindow(Context context, String quesId) {
		super(context);
		mContext = context;
		// The cast throws ClassCastException unless the context implements updateNickCall.
		mNickCall = (updateNickCall) context;
		// One progress dialog is reused for every save attempt.
		mCustPrpgressLoad = new CustPrpgressLoad(mContext, "修改中");
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.view_update_nick, null);
		addbook_back = (LinearLayout) contentView
				.findViewById(R.id.addbook_back);
		addbook_save = (LinearLayout) contentView
				.findViewById(R.id.addbook_save);
		addBook_et = (EditText) contentView.findViewById(R.id.addBook_et);
		addbook_save.setOnClickListener(this);
		addbook_back.setOnClickListener(this);
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(PhoneUtils.getPhoneHeight(context)
				- PhoneUtils.getStatusBarHeight(context));
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// A non-empty quesId becomes the input hint, while null or empty falls back to the default
		// prompt. Only the hint is set, never the field's text.
		if (quesId != null && !quesId.equals("")) {
			SpannableString ss = new SpannableString(quesId);
			SpannableString ss1 = new SpannableString(ss);
			addBook_et.setHint(ss1);
		} else {
			SpannableString ss = new SpannableString("请输入您的昵称...");
			SpannableString ss1 = new SpannableString(ss);
			addBook_et.setHint(ss1);
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addbook_back:
			dismiss();
			break;
		case R.id.addbook_save:
			// The checks run in order. Empty text is refused first, then more than 16 characters,
			// counted by String.length in UTF-16 units (17 is refused, 16 passes), then a missing
			// network. Only text that passes all three is sent, and whitespace counts as content.
			if (addBook_et.getText().toString().isEmpty()) {
				Toas.ShowInfo(mContext, "昵称不能为空");
			} else {
				if (addBook_et.getText().toString().length() > 16) {
					Toas.ShowInfo(mContext, "昵称长度不能超过16位！");
				} else {
					if (PhoneUtils.checkNetwork(mContext, true)) {
						addBook(addBook_et.getText().toString());
					}
				}
			}
			break;
		default:
			break;
		}

	}

	private void addBook(final String content) {
		// The submitted text is copied into a final local so that the response handler stores
		// exactly that text.
		final String nickName = content;
		mCustPrpgressLoad.show();
		Data data = new Data();
		// The request identifies the user by the cached mobile number and carries the new name.
		data.setMobile(mApp.getUserInfo(mContext).getMobile());
		data.setName(content);
		Body body = new Body(data);
		MeshInfo mInfo = new MeshInfo(mApp.getHeader(mContext, "sys",
				"SystemService", "resetName"), body);

		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(mInfo));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onFailure(int statusCode, Throwable error, String content) {
						super.onFailure(statusCode, error, content);
						// A failure hides the progress dialog and leaves the popup open for
						// another try.
						mCustPrpgressLoad.diss();
						Toast.makeText(mContext, "服务器繁忙，请稍后尝试！",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						mCustPrpgressLoad.diss();
						// Any exception while reading or parsing the response, such as a missing
						// field, ends in the same busy message instead of a crash.
						try {
							String body = GsonTools.getJsonData(content, "body");
							String result = GsonTools
									.getJsonData(body, "result");
							String bussinessCode = GsonTools.getJsonData(result,
									"bussinessCode");
							if (bussinessCode.equals("200")) {
								// The typed nickname goes to AginaUserInfo, while the cached
								// UserInfo below takes its name from the server response.
								AginaUserInfo.put(mContext, "userName", nickName);
								MeshInfo mMeshInfo = GsonTools.getBean(content,
										MeshInfo.class);
								// 更新用户信息
								UserInfo meUserInfo = mApp
										.getUserInfo(mContext);
								// The response's body data is serialized again and parsed as
								// UserInfo to read the name the server returned.
								Data mData = mMeshInfo.getBody().getData();
								UserInfo mUserInfo = GsonTools.getBean(
										GsonTools.GsonToString(mData),
										UserInfo.class);
								meUserInfo.setName(mUserInfo.getName());
								// Saving the updated object under AppConfigs.USERINFO keeps the
								// stored user in step with the change.
								SharedPreferenceUtils.put(mContext,
										AppConfigs.USERINFO,
										GsonTools.GsonToString(meUserInfo));
								// The host is notified with true only on success; no other path
								// calls the callback.
								mNickCall.getUpdateNick(true);
								dismiss();
							} else if (bussinessCode.equals(AppConfigs.BIGINJOIN)) {
								Toast.makeText(mContext, "服务器繁忙，请稍后尝试！",
										Toast.LENGTH_SHORT).show();
							} else if (bussinessCode.equals(AppConfigs.UserDown)) {
								UserDownUtils.LoadLogin(mContext);
							} else {
								String Msg = GsonTools.getJsonData(result,
										"msg");
								Toast.makeText(mContext, Msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(mContext, "服务器繁忙，请稍后尝试！",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Host-side callback; getUpdateNick receives true after a successful rename.
	 */
	public interface updateNickCall {

		public void getUpdateNick(boolean flag);
	}
}
