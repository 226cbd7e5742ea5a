/*
 * Shows a pull-to-refresh, auto-loading list of articles fetched ten at a time from the
 * ArticleService findActicleListPages call. initView wires this fragment as the list's item and
 * XListView listener, then calls autoRefresh. The onRefresh and onLoadMore callbacks drive
 * getData, whose response handler fills the mHotInfos list read by the adapter and advances
 * CurrentPage. Each finished request then runs onLoad to stop the list's indicators and HindLayout
 * to choose what is shown: the list, the loading indicator or the error view. Tapping a row opens
 * the article detail screen with a prebuilt request.
 */
package com.bralabex.gksq.fragments;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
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
import com.bralabex.gksq.adapter.hotInfoAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.HotInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.CusultinfoActivity;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.ErrorMessageInfo;
import com.bralabex.gksq.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class hotFragment extends LazyFragment implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {
	private XListView mListView;
	private AVLoadingIndicatorView hot_comment_LpLoading;// 正在加载对话框
	private hotInfoAdapter mAdapter;
	private ErrorMessageInfo errorMessageInfo;
	/**
	 * The same list object given to the adapter in initView; the code only clears and appends to
	 * it, then notifies the adapter.
	 */
	private List<HotInfo> mHotInfos;
	private boolean isLoaded = false;
	/**
	 * One-based page number sent as pageNo. It is reset to 1 on refresh and advanced after each
	 * parsed page, so after pages 1 and 2 load it holds 3, the next page to request.
	 */
	private int CurrentPage = 1;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		// The layout must be set before initView, which looks up views in it.
		setContentView(R.layout.activity_papper);
		initView();

	}
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void initView() {
		// Must exist before the adapter is built from it.
		mHotInfos = new ArrayList<HotInfo>();
		mListView = (XListView) findViewById(R.id.tab_list_view);
		hot_comment_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.tab_LpLoading);
		errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.tab_errorMessageInfo1);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		// Pull-load is enabled here, but it is turned off later whenever a page comes back with
		// fewer than ten items.
		mListView.setAutoLoadEnable(true);
		mListView.setRefreshTime(getTime());
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mAdapter = new hotInfoAdapter(mHotInfos, getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		// Starts the first load; all data arrives through the listener callbacks.
		mListView.autoRefresh();
	}

	@Override
	protected void onFragmentStartLazy() {
		super.onFragmentStartLazy();
		((TitleBar) findViewById(R.id.tab_paper_tb)).ShowTitle("热点时评");
	}

	// 分页获取热点时评列表
	private void getData(final boolean isRe, final boolean isLoad) {

		// isRe selects replace versus append and full-screen versus toast error handling.
		Data data = new Data();
		data.setUserId(mApp.getUserInfo(getActivity()).getId());
		data.setPageNo(CurrentPage + "");
		// Must match the full-page check on brushs.size() below.
		data.setPageSize("10");
		MeshInfo meshinfo = new MeshInfo(mApp.getHeader(getActivity(), "cms",
				"ArticleService", "findActicleListPages"), new Body(data));
		RequestParams params = new RequestParams();
		// The whole request, header and body, travels as one JSON string in the form field
		// jsonData.
		params.put("jsonData", GsonTools.GsonToString(meshinfo));

		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {
					@Deprecated
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						onLoad();
						HindLayout(2, isRe);
					}

					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// Reads body.result.bussinessCode. The code is compared as a string, so
						// "200" is the success case.
						String jsonData = GsonTools.getJsonData(
								GsonTools.getJsonData(content, "body"),
								"result");
						String code = GsonTools.getJsonData(jsonData,
								"bussinessCode");
						if (code.equals("200")) {
							String data = GsonTools.getJsonData(
									GsonTools.getJsonData(content, "body"),
									"data");
							try {
								Gson gson = new Gson();
								List<HotInfo> brushs = gson.fromJson(
										data,
										new TypeToken<List<HotInfo>>() {
										}.getType());
								// A refresh clears the old rows so page 1 replaces them; load-more
								// keeps them and appends.
								if (isRe) {
									try {
										mHotInfos.clear();
									} catch (Exception e) {
									}
								}
								// Runs only after fromJson returns, so a parse failure leaves the
								// page number unchanged and a retry asks for the same page.
								CurrentPage = CurrentPage + 1;
								mHotInfos.addAll(brushs);
								mAdapter.notifyDataSetChanged();
								// A full page of 10 means more may exist. For example, 7 items
								// turn pull-load off, so no further page is requested until a
								// refresh brings a full page 1.
								if (brushs.size() == 10) {
									mListView.setPullLoadEnable(true);
								} else {
									mListView.setPullLoadEnable(false);
								}
								onLoad();
								HindLayout(1, isRe);
							} catch (Exception e) {

								// Any exception while parsing or updating ends in the
								// network-error state.
								onLoad();
								HindLayout(2, isRe);
							}

						} else if (code.equals(AppConfigs.ERRORJSON)) {

							onLoad();
							HindLayout(2, isRe);
						} else if (code.equals(AppConfigs.UserDown)) {

							UserDownUtils.LoadLogin(getActivity());
						} else {
							// Any other business code is shown as the no-data state.
							onLoad();
							HindLayout(3, isRe);
						}
					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is read through the adapter view, so position is resolved by the list itself.
		HotInfo info = (HotInfo) parent.getItemAtPosition(position);
		Data data = new Data();
		data.setId(info.getId());
		data.setUserId(mApp.getUserInfo(getActivity()).getId());
		MeshInfo meshInfo = new MeshInfo(mApp.getHeader(getActivity(), "cms",
				"ArticleService", "getArticleById"), new Body(data));
		Intent intent = new Intent();
		intent.putExtra("cusultId", info.getId());
		// The detail screen gets the article id under cusultId and a ready-built getArticleById
		// request.
		intent.putExtra("meshinfo", meshInfo);
		intent.setClass(getActivity(), CusultinfoActivity.class);
		getActivity().startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// When offline, the spinners stop and, because isRel is true, the full-screen no-network
		// view with its retry button is shown.
		if (PhoneUtils.checkNetwork(getActivity(), false)) {
			CurrentPage = 1;
			getData(true, false);
		} else {
			onLoad();
			HindLayout(2, true);

		}
	}

	@Override
	public void onLoadMore() {
		// When offline during load-more, only the footer indicator stops; the rows already shown
		// stay.
		if (PhoneUtils.checkNetwork(getActivity(), true)) {
			getData(false, true);
		} else {
			onLoad();
		}
	}

	/**
	 * Ends both the refresh and load-more indicators and stamps the refresh time. It runs on every
	 * completion path except the login redirect.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getTime());
	}

	/**
	 * 控制页面显示数据还是加载或者错误提示页面
	 * 
	 * @param flags
	 * @param isRel
	 *            是从异步获取数据刷新还是下拉刷新
	 */

	private void HindLayout(int flags, boolean isRel) {
		// flags 1 shows the list, 2 is a network error and 3 means no data. For 2 and 3, isRel
		// true replaces the list with a full-screen message and a retry button, while false keeps
		// the list and shows a toast. For example, a failed load-more gives 2 with false, so only
		// a toast appears.
		switch (flags) {
		case 1:
			// 设置正在加载数据GONE
			hot_comment_LpLoading.setVisibility(View.GONE);
			// 设置listview显示
			mListView.setVisibility(View.VISIBLE);
			// 错误显示页面隐藏
			errorMessageInfo.setVisibility(View.GONE);
			break;
		case 2:
			// 设置正在加载数据GONE
			hot_comment_LpLoading.setVisibility(View.GONE);
			if (isRel) {
				// 隐藏listview
				mListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);

				// 无网络标志
				errorMessageInfo.CurrentNoNetAndNo("");
				errorMessageInfo.CurrentNoNetAndYes(
						"哦！您的网络似乎去了火星",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 设置正在加载数据可见
								hot_comment_LpLoading.setVisibility(View.VISIBLE);
								// 设置listview隐藏
								mListView.setVisibility(View.GONE);
								// 错误显示页面隐藏
								errorMessageInfo.setVisibility(View.GONE);
								// The retry reloads as a refresh; CurrentPage is unchanged because
								// the failed request never advanced it.
								getData(true, false);
							}
						});

			} else {
				mListView.setVisibility(View.VISIBLE);
				// The response can arrive after the fragment is detached, when getActivity()
				// returns null.
				if (getActivity() != null)
				Toas.ShowInfo(getActivity(), getActivity().getResources()
						.getString(R.string.Net_work_error));

			}
			break;

		case 3:
			hot_comment_LpLoading.setVisibility(View.GONE);
			if (isRel) {
				// 隐藏listview
				mListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				// 暂无数据
				errorMessageInfo.CurrentNoDataAndYes(
						"没有找到相关信息！",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 设置正在加载数据可见
								hot_comment_LpLoading.setVisibility(View.VISIBLE);
								// 设置listview隐藏
								mListView.setVisibility(View.GONE);
								// 错误显示页面隐藏
								errorMessageInfo.setVisibility(View.GONE);
								getData(true, false);
							}

						});
			} else {
				mListView.setVisibility(View.VISIBLE);
				if (getActivity() != null)
				Toas.ShowInfo(getActivity(), getActivity().getResources()
						.getString(R.string.public_no_data));
			}
			break;
		}
	}

	private String getTime() {
		// Two-digit month-day and 24-hour hour:minute, shown as the list's last refresh time.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}
}
