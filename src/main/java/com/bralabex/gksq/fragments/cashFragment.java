/*
 * Shows the signed-in user's share cash balance and its rules, loaded once when LazyFragment
 * creates the view. initData posts a "myShare" request. On success SetUi fills the three text
 * views, and HindLayout switches between loading, content, network-error and no-data states. The
 * error states offer a retry that calls initData again. setMoneyUi later adds an amount to the
 * shown balance by parsing its current text.
 */
package com.bralabex.gksq.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.shizhefei.fragment.LazyFragment;
import com.wang.avi.AVLoadingIndicatorView;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.LoopInfo;
import com.bralabex.gksq.bean.ShareDeploysList;
import com.bralabex.gksq.bean.SharpeInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.ErrorMessageInfo;

import java.util.ArrayList;
import java.util.List;

public class cashFragment extends LazyFragment {
	private List<LoopInfo> mList;
	private ErrorMessageInfo errorMessageInfo;
	private AVLoadingIndicatorView hot_comment_LpLoading;
	private LinearLayout mExpandableListView;
	private TextView cash_num,shar2,sharp4;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.view_cash_item);
		initView();
		// With no network, the request is skipped and the network-error state is shown at once.
		if (PhoneUtils.checkNetwork(getActivity(), false)) {
			initData();
		} else {
			HindLayout(2, true);
		}
	}

	private void initData() {
		Data data = new Data();
		data.setUserId(mApp.getUserInfo(getActivity()).getId());// 设置学生id
		Body body = new Body(data);
		// The header picks the service "UserShareService" and the method "myShare".
		MeshInfo info = new MeshInfo(mApp.getHeader(getActivity(), "ems",
				"UserShareService", "myShare"), body);
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(info));

		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler() {
			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				String body = GsonTools.getJsonData(content, "body");
				String result = GsonTools.getJsonData(body, "result");
				String bussinessCode = GsonTools.getJsonData(result,
						"bussinessCode");
				// "200" means show the data, AppConfigs.ERRORJSON means the network-error state,
				// AppConfigs.UserDown sends the user to login, and any other code means the
				// no-data state.
				if (bussinessCode.equals("200")) {
					String Brushs = GsonTools.getJsonData(body, "data");

					SharpeInfo shar = GsonTools.getBean(Brushs, SharpeInfo.class);
					SetUi(shar);
					HindLayout(1, true);
				} else if (bussinessCode.equals(AppConfigs.ERRORJSON)) {
					HindLayout(2, true);
				} else if(bussinessCode.equals(AppConfigs.UserDown)){
							// This branch does not change the layout state.
							UserDownUtils.LoadLogin(getActivity());
				}else{
					HindLayout(3, true);
				}
			}

			@Override
			@Deprecated
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content);
				HindLayout(2, true);
			}
		});

	}

	private void initView() {

		mList = new ArrayList<LoopInfo>();

		errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.cash_errorMessageInfo1);

		hot_comment_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.ChshLoading);
		mExpandableListView = (LinearLayout) findViewById(R.id.cash_main);
		cash_num = (TextView) findViewById(R.id.cash_num);
		shar2 = (TextView) findViewById(R.id.shar2);
		sharp4 = (TextView) findViewById(R.id.sharp4);
	}

	/**
	 * Any exception, such as a null nested object, stops the method partway through. Views already
	 * set keep their new text, and the rest keep their old text.
	 */
	private void SetUi(SharpeInfo shar){
		try{
			cash_num.setText(shar.getSurplusMoney()+"元");
			shar2.setText("2.每周最高获得现金卷"+shar.getReductionDeploy().getUpperLimit()+"元，"+shar.getReductionDeploy().getCycleName()+shar.getReductionDeploy().getTimePoint()+"清零");
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("4.");
			// Example: entries (name X, money 1) and (name Y, money 2) build "4.分享X1元/次；分享Y2元/次；",
			// and the final "；" is then removed.
			for (ShareDeploysList shareDeploysList:shar.getShareDeploysList()) {
				stringBuffer.append("分享"+shareDeploysList.getBussTypeName()+shareDeploysList.getMoney());
				stringBuffer.append("元/次；");
			}
			// 去掉末尾的分号
			stringBuffer.deleteCharAt(stringBuffer.length()-1);
			sharp4.setText(stringBuffer.toString());
		}catch (Exception e){

		}

	}

	/**
	 * flags 1 表示 隐藏菊花 2 表示网路失败 3 表示 没有数据 切换状态 boolean true 刷新
	 */
	private void HindLayout(int flags, boolean isRel) {
		// Flag 1 shows the content. Flag 2 shows the network-error view and flag 3 the no-data
		// view, each with a retry. Any other flag changes nothing.
		switch (flags) {
		case 1: {
			hot_comment_LpLoading.setVisibility(View.GONE);
			mExpandableListView.setVisibility(View.VISIBLE);
			errorMessageInfo.setVisibility(View.GONE);
			break;

		}
		case 2: {
			hot_comment_LpLoading.setVisibility(View.GONE);

			if (isRel) {
				mExpandableListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);// 无网络但是 刷新
				errorMessageInfo.CurrentNoNetAndNo("");
				errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Retry shows the spinner again, hides both the content and the
								// error view, and requests the data again.
								hot_comment_LpLoading.setVisibility(View.VISIBLE);
								mExpandableListView.setVisibility(View.GONE);// 无网络但是
																			// 刷新
								errorMessageInfo.setVisibility(View.GONE);
								initData();
							}
						});

			} else {
				mExpandableListView.setVisibility(View.VISIBLE);
				// 有网络但是加载
			}
			break;
		}
		case 3: {
			hot_comment_LpLoading.setVisibility(View.GONE);
				if (isRel) {
					mExpandableListView.setVisibility(View.GONE);
					errorMessageInfo.setVisibility(View.VISIBLE);
					errorMessageInfo.CurrentNoDataAndYes("没有找到相关信息！",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									hot_comment_LpLoading.setVisibility(View.VISIBLE);
									mExpandableListView.setVisibility(View.GONE);
									errorMessageInfo.setVisibility(View.GONE);
									initData();
								}
							});

				} else {
					mExpandableListView.setVisibility(View.VISIBLE);
					// 有网络但是加载
				}
			break;

		}

		}
	}

	/**
	 * Drops the last character of the balance text, which SetUi sets to "元", and adds money.
	 * Example: "12元" with money "3" becomes "15元". Both parts must be integer strings, or
	 * Integer.parseInt throws.
	 */
	public void setMoneyUi(String money){
		String text = cash_num.getText().toString();
		String current = text.substring(0,text.length()-1);
		int total = Integer.parseInt(current)+Integer.parseInt(money);
		cash_num.setText(total+"元");
	}

}
