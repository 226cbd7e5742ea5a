/*
 * Shows a paged, pull-to-refresh list of live video entries for the current user and opens
 * LiveVideoInfoActivity for a tapped entry. onRefresh and onLoadMore both go through initData,
 * which posts a JSON request and, in its callback, appends the page, advances currentPage, ends
 * the list's refresh or load-more state through onLoad and picks the visible layout through
 * HindLayout. currentPage and mHostorivslInfos are shared between requests: a refresh resets the
 * page to 1 and clears the list, while load-more appends. The host activity is cast to ZlfxCall in
 * onAttach.
 */
package com.bralabex.gksq.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.shizhefei.fragment.LazyFragment;
import com.wang.avi.AVLoadingIndicatorView;
import com.wb.ui.view.XListView;
import com.bralabex.gksq.adapter.liveVideoListAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.LiveVideoList;
import com.bralabex.gksq.bean.ReportInfo;
import com.bralabex.gksq.callback.ZlfxCall;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.Header;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.LiveVideoInfoActivity;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.ErrorMessageInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("NewApi")
public class HaveSignFragment extends LazyFragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private liveVideoListAdapter mAdapter;
	private List<LiveVideoList> mHostorivslInfos;
	/**
	 * Next page to request, starting at 1; it only advances after a page is parsed and added.
	 */
	private int currentPage = 1;
	private XListView mListView;
	private CustPrpgressLoad custPrpgressLoad;
	private ZlfxCall zlfxCall;
	private AVLoadingIndicatorView hot_comment_LpLoading;
	private ErrorMessageInfo errorMessageInfo;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.view_hostorical);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		custPrpgressLoad = new CustPrpgressLoad(getActivity(), "请稍等");
		mHostorivslInfos = new ArrayList<LiveVideoList>();
		hot_comment_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.hostorical_LpLoading);
		errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.hostorical_errorMessageInfo1);
		mListView = (XListView) findViewById(R.id.hostorical_list_view);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setAutoLoadEnable(true);
		mListView.setRefreshTime(getTime());
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mAdapter = new liveVideoListAdapter(mHostorivslInfos, getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		mListView.setDivider(null);
		// The first page is requested through the list's autoRefresh; initView never calls
		// initData itself.
		mListView.autoRefresh();
	}

	/*** 初始化数据 */
	private void initData(final boolean isRe, final boolean Load) {
		// isRe marks a refresh: the list is cleared before the new page is added and failures
		// replace the list with the error view. The request holds the user id, currentPage as
		// pageNo, a page size of 10 and myPay "1"; it is wrapped with a header from mApp.getHeader
		// in a MeshInfo and sent as JSON in the "jsonData" form field.
		Data data = new Data();
		data.setUserId(mApp.getUserInfo(getActivity()).getId());
		data.setPageNo(currentPage + "");
		data.setPageSize("10");
		data.setMyPay("1");
		Header header = mApp.getHeader(this.getActivity(), "ems",
				"DirectSeedingService", "findListDirectSeedingPage");
		MeshInfo meshInfo = new MeshInfo(header, new Body(data));
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(meshInfo));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						// Network failure: stop the list's indicators and show the network-error
						// layout (flag 2).
						onLoad();
						HindLayout(2, isRe);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// The business code is read from body.result.bussinessCode; only "200"
						// carries items in body.data.
						String body = GsonTools.getJsonData(content, "body");
						String result = GsonTools.getJsonData(body, "result");
						String code = GsonTools.getJsonData(result,
								"bussinessCode");
						if (code.equals("200")) {
							String data = GsonTools.getJsonData(body, "data");
							try {
								Gson gson = new Gson();
								List<LiveVideoList> brushs = gson
										.fromJson(data,
												new TypeToken<List<LiveVideoList>>() {
												}.getType());
								if (isRe) {
									try {
										mHostorivslInfos.clear();
									} catch (Exception e) {

									}
								}
								mHostorivslInfos.addAll(brushs);
								currentPage++;
								mAdapter.notifyDataSetChanged();
								// A full page of 10 may mean more remain, so load-more stays on; a
								// shorter page ends paging. With 23 items the pages hold 10, 10
								// and 3, load-more turns off after the third and currentPage ends
								// at 4.
								if (brushs.size() == 10) {
									mListView.setPullLoadEnable(true);
								} else {
									mListView.setPullLoadEnable(false);
								}
								onLoad();
								HindLayout(1, isRe);
							} catch (Exception e) {
								onLoad();
								HindLayout(2, isRe);
							}

						} else if (code.equals(AppConfigs.ERRORJSON)) {
							onLoad();
							HindLayout(2, isRe);
						} else if (code.equals(AppConfigs.UserDown)) {
							// A UserDown code sends the user to log in instead of changing the
							// layout.
							UserDownUtils.LoadLogin(getActivity());
						} else {
							onLoad();
							HindLayout(3, isRe);
						}

					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped entry's name and id go to LiveVideoInfoActivity, with isPay always false from
		// this list.
		LiveVideoList liveVideoList = (LiveVideoList) parent
				.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.putExtra("liveName", liveVideoList.getName());
		intent.putExtra("liveId", liveVideoList.getId());
		intent.putExtra("isPay", false);
		intent.setClass(getActivity(), LiveVideoInfoActivity.class);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// A refresh restarts from page 1; initData(true, …) then clears the old items when the
		// reply arrives.
		currentPage = 1;
		initData(true, false);
	}

	@Override
	public void onLoadMore() {
		// Load-more keeps currentPage, which the last successful reply already advanced to the
		// next page.
		initData(false, true);
	}

	private String getTime() {
		// Month-day hour:minute in the China locale, shown as the list's last refresh time.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}

	/**
	 * Ends both the refresh and load-more indicators and records the time, whichever of the two
	 * was running.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getTime());
	}

	private void getResultSummaryById(String testPaperId, final String Type) {
		custPrpgressLoad.show();
		Data data = new Data();
		data.setId(testPaperId);
		Header header = mApp.getHeader(this.getActivity(), "ems",
				"QuestionService", "getSummaryById");
		MeshInfo meshInfo = new MeshInfo(header, new Body(data));
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(meshInfo));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						custPrpgressLoad.diss();
						Toas.ShowInfo(getActivity(), "服务器繁忙，请稍后尝试！");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						custPrpgressLoad.diss();
						String body = GsonTools.getJsonData(content, "body");
						String result = GsonTools.getJsonData(body, "result");
						String code = GsonTools.getJsonData(result,
								"bussinessCode");
						if (code.equals("200")) {
							try {
								String data = GsonTools.getJsonData(body, "data");
								ReportInfo reportInfo = GsonTools.getBean(data,
										ReportInfo.class);
								reportInfo.setType(Type);
								Map<String, Serializable> map = new HashMap<String, Serializable>();
								map.put("report", reportInfo);
								map.put("topicName", "历史报告");
								zlfxCall.IntentRusult(map);
							} catch (Exception e) {
								Toas.ShowInfo(getActivity(), "服务器繁忙，请稍后尝试！");
							}
						} else if (code.equals(AppConfigs.ERRORJSON)) {
							Toas.ShowInfo(getActivity(), "服务器繁忙，请稍后尝试！");
						} else if (code.equals(AppConfigs.UserDown)) {
							UserDownUtils.LoadLogin(getActivity());
						} else {

							Toas.ShowInfo(getActivity(), "服务器繁忙，请稍后尝试！");
						}

					}
				});
	}

	/*** 布局控制 */
	private void HindLayout(int flags, boolean isRel) {
		// flags: 1 shows the list, 2 a network or parse failure, 3 a reply with no usable data.
		// For a failed refresh the list is hidden and errorMessageInfo shows a retry action that
		// shows the loader and refreshes again; for a failed load-more the loaded items stay
		// visible and only a toast appears.
		switch (flags) {
		case 1:
			hot_comment_LpLoading.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			errorMessageInfo.setVisibility(View.GONE);
			break;
		case 2:
			hot_comment_LpLoading.setVisibility(View.GONE);
			if (isRel) {
				mListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				errorMessageInfo.CurrentNoNetAndNo("");
				errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								hot_comment_LpLoading.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
								errorMessageInfo.setVisibility(View.GONE);
								initData(true, false);

							}
						});
			} else {
				mListView.setVisibility(View.VISIBLE);
				// The toast needs a live activity, so it is skipped once the fragment has
				// detached.
				if (getActivity() != null)
				Toas.ShowInfo(getActivity(), getActivity().getResources()
						.getString(R.string.Net_work_error));
			}
			break;
		case 3:
			hot_comment_LpLoading.setVisibility(View.GONE);
			if (isRel) {
				mListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				errorMessageInfo.CurrentNoDataAndYes("没有找到相关信息！",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								hot_comment_LpLoading.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
								errorMessageInfo.setVisibility(View.GONE);
								initData(true, false);

							}
						});
			} else {
				mListView.setVisibility(View.VISIBLE);
				if (getActivity() != null)
				Toas.ShowInfo(
						getActivity(),
						getActivity().getResources().getString(
								R.string.public_no_data));
			}
			break;
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ZlfxCall; otherwise this cast throws ClassCastException
		// on attach.
		zlfxCall = (ZlfxCall) activity;
	}
}
