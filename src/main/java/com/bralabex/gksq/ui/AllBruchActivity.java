/*
 * Shows a paged course list in an XListView with pull-to-refresh and load-more. Each load posts a
 * MeshInfo: a header for the CourseService findListCoursePage call, and a body with the user id,
 * the page number and a page size of 10. The JSON is sent as the "jsonData" form field. The
 * reply's body.result.bussinessCode decides what happens next. On "200", body.data is parsed into
 * FreeVoideInfo; a refresh installs a new adapter, while load-more appends to the existing one.
 * currentPage is shared by refresh, load-more and retry. HindLayout switches between the loading
 * spinner, the list and the error view.
 */
package com.bralabex.gksq.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.wb.ui.view.XListView;
import com.bralabex.gksq.adapter.freeViodeAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.FreeVoideInfo;
import com.bralabex.gksq.bean.ReportInfo;
import com.bralabex.gksq.callback.TimerCall;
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
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.ErrorMessageInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@SuppressLint("NewApi")
public class AllBruchActivity extends Activity implements
		XListView.IXListViewListener, TimerCall {
	private FreeVoideInfo mFreeVoideInfo;
	private XListView mListView;
	private AVLoadingIndicatorView hot_comment_LpLoading;
	private ErrorMessageInfo errorMessageInfo;
	private freeViodeAdapter mAdapter;
	/**
	 * The 1-based number of the next page to request. Refresh resets it to 1, and it grows only
	 * after a page parses.
	 */
	private int currentPage = 1;
	private CustPrpgressLoad custPrpgressLoad;
	private ZlfxCall zlfxCall;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_bruch);
		initView();
	}

	private void initView() {
		custPrpgressLoad = new CustPrpgressLoad(this, "请稍等");
		hot_comment_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.freevoid_LpLoading);
		errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.freevoid_errorMessageInfo1);
		mListView = (XListView) findViewById(R.id.freevoid_list_view);
		// Load-more is enabled here and then switched on or off after each page, depending on
		// whether that page came back full.
		mListView.setPullLoadEnable(true);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setAutoLoadEnable(true);
		mListView.setRefreshTime(getTime());
		mListView.setDivider(null);
		mListView.setXListViewListener(this);
		// initView calls nothing else that loads data; the first page is requested through this
		// refresh.
		mListView.autoRefresh();
	}

	/**
	 * isRe is true for a refresh, which replaces the adapter, and false for load-more, which
	 * appends.
	 */
	private void initData(final boolean isRe, final boolean Load) {
		Data data = new Data();

		data.setUserId(mApp.getUserInfo(this).getId());
		data.setPageNo(currentPage + "");
		// Kept as "10" to match the full-page test on the response.
		data.setPageSize("10");
		Header header = mApp.getHeader(this,"ems", "CourseService", "findListCoursePage");

		MeshInfo meshInfo = new MeshInfo(header, new Body(data));
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(meshInfo));

		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);

						onLoad();
						HindLayout(2, isRe);
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// The code is read from the nested path body → result → bussinessCode.
						String bussinessCode = GsonTools.getJsonData(
								GsonTools.getJsonData(
										GsonTools.getJsonData(content, "body"),
										"result"), "bussinessCode");
						if (bussinessCode.equals("200")) {
							String data = GsonTools.getJsonData(
									GsonTools.getJsonData(content, "body"),
									"data");
							try {
								mFreeVoideInfo = GsonTools.getBean(data,
										FreeVoideInfo.class);
								// Load-more calls updateItem on mAdapter, so it depends on an
								// earlier successful refresh having created the adapter.
								if (isRe) {
									mAdapter = new freeViodeAdapter(
											AllBruchActivity.this,
											mFreeVoideInfo, true, false);
									mListView.setAdapter(mAdapter);
								} else {
									mAdapter.updateItem(
											mFreeVoideInfo.getCourseList(),
											mListView);
								}
								// Incremented only after a successful parse, so a failed page is
								// requested again with the same number. For example, if page 3
								// fails, the next load asks for page 3 again.
								currentPage++;
								// A full page of 10 means more may follow. A page of 7 marks the
								// end and disables load-more. If the last page holds exactly 10,
								// one more request returns fewer and then disables it.
								if (mFreeVoideInfo.getCourseList().size() == 10) {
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
						} else if (bussinessCode.equals(AppConfigs.ERRORJSON)) {
							onLoad();
							HindLayout(2, isRe);

						} else if (bussinessCode.equals(AppConfigs.UserDown)) {
							UserDownUtils.LoadLogin(AllBruchActivity.this);
						} else {
							onLoad();
							// Any other business code is shown as "no data" (flag 3).
							HindLayout(3, isRe);

						}
					}
				});

	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		initData(true, false);
	}

	@Override
	public void onLoadMore() {
		initData(false, true);
	}

	/**
	 * Produces a month-day hour:minute stamp for the list's "last refreshed" label.
	 */
	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}

	/**
	 * Stops both the refresh and the load-more indicators, whichever one was active, and updates
	 * the refresh time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getTime());
	}

	/**
	 * 按 id 获取报告摘要
	 */
	private void getResultSummaryById(String id, final String Type) {
		custPrpgressLoad.show();
		Data data = new Data();
		data.setId(id);

		Header header = mApp.getHeader(this,"ems", "QuestionService",
				"getSummaryById");
		MeshInfo meshInfo = new MeshInfo(header, new Body(data));
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(meshInfo));

		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						custPrpgressLoad.diss();
						Toas.ShowInfo(AllBruchActivity.this, "服务器繁忙，请稍后尝试！");
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						custPrpgressLoad.diss();
						String bussinessCode = GsonTools.getJsonData(
								GsonTools.getJsonData(
										GsonTools.getJsonData(content, "body"),
										"result"), "bussinessCode");
						if (bussinessCode.equals("200")) {
							try {
								String data = GsonTools.getJsonData(GsonTools
										.getJsonData(content, "body"), "data");
								ReportInfo info = GsonTools.getBean(data,
										ReportInfo.class);
								info.setType(Type);// 用来做题类型

								Map<String, Serializable> map = new HashMap<String, Serializable>();
								map.put("report", info);
								map.put("topicName", "历史报告");
								zlfxCall.IntentRusult(map);

							} catch (Exception e) {
								Toas.ShowInfo(AllBruchActivity.this, "服务器繁忙，请稍后尝试！");
							}

						} else if (bussinessCode.equals(AppConfigs.ERRORJSON)) {
							Toas.ShowInfo(AllBruchActivity.this, "服务器繁忙，请稍后尝试！");

						} else if (bussinessCode.equals(AppConfigs.UserDown)) {
							UserDownUtils.LoadLogin(AllBruchActivity.this);
						} else {
							Toas.ShowInfo(AllBruchActivity.this, "服务器繁忙，请稍后尝试！");
						}
					}
				});
	}

	/**
	 * Flag 1 is success, 2 is a network or server error, and 3 is no data. When isRel is true, a
	 * failed refresh replaces the list with a full-screen message and a retry action. When it is
	 * false, the list stays visible with the pages already loaded, and only a toast is shown.
	 */
	private void HindLayout(int flags, boolean isRel) {
		switch (flags) {
		case 1:// 加载成功
			hot_comment_LpLoading.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			errorMessageInfo.setVisibility(View.GONE);

			break;
		case 2:// 服务器异常
			hot_comment_LpLoading.setVisibility(View.GONE);
			if (isRel) {
				mListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				errorMessageInfo.CurrentNoNetAndNo("");
				errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The retry shows the spinner and reloads as a refresh. currentPage is
						// still 1 here, because the failed refresh set it to 1 and did not
						// increment it.
						hot_comment_LpLoading.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						errorMessageInfo.setVisibility(View.GONE);
						initData(true, false);
					}
				});

			} else {
				mListView.setVisibility(View.VISIBLE);
				Toas.ShowInfo(this, getResources().getString(
						R.string.Net_work_error));
			}

			break;
		case 3:// 请求码错误
			hot_comment_LpLoading.setVisibility(View.GONE);
			if (isRel) {
				mListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				errorMessageInfo.CurrentNoDataAndYes("没有找到相关信息！",
						new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								hot_comment_LpLoading.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
								errorMessageInfo.setVisibility(View.GONE);
								initData(true, false);
							}
						});

			} else {
				// A failed load-more keeps the existing items visible and shows the no-data string
				// as a toast.
				mListView.setVisibility(View.VISIBLE);
				Toas.ShowInfo(this, getResources().getString(
						R.string.public_no_data));
			}

			break;
		}
	}
	@Override
	public void isBeginTest(boolean b) {
		
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}
}
