/*
 * Lists the current user's e-books a page at a time in a pull-to-refresh XListView. initView sets
 * up the list and ends with autoRefresh. onRefresh resets currentPage to 1 and replaces the list,
 * while onLoadMore asks for the next page and appends it. getData posts the request, and its
 * handler updates the shared mBrushs list, the page counter and the load-more switch, then stops
 * the list's spinners through onLoad and picks a layout through HindLayout. Failures during a
 * refresh replace the list with an error view that has a retry button; failures during load-more
 * leave the list in place and show a toast.
 */
package com.bralabex.gksq.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.wb.ui.view.XListView;
import com.bralabex.gksq.adapter.myBookAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.NotesInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.ErrorMessageInfo;
import com.bralabex.gksq.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 电子书
 */
@SuppressLint("NewApi")
public class MyBookActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private XListView mListView;
	private myBookAdapter mAdapter;

	/**
	 * Backing list shared with mAdapter; refreshes clear it and load-more pages append to it.
	 */
	private List<NotesInfo> mBrushs;

	private ErrorMessageInfo errorMessageInfo;
	/**
	 * Next page to request: set to 1 by onRefresh and raised only after a page has parsed
	 * successfully.
	 */
	private int currentPage = 1;// 当前页数
	private AVLoadingIndicatorView hot_comment_LpLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_flow);
		initView();

	}

	/**
	 * 获取网络数据
	 */
	private void getData(final boolean isRe, final boolean isLoad) {
		Data data = new Data();
		data.setUserId(mApp.getUserInfo(MyBookActivity.this).getId());
		data.setPageNo(currentPage + "");
		// Fixed page size of 10; the load-more check below relies on this number.
		data.setPageSize("10");

		Body body = new Body(data);

		MeshInfo mi = new MeshInfo(mApp.getHeader(this, "ems", "BookService",
				"myBook"), body);
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(mi));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {

					@Override
					@Deprecated
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						// onLoad runs before every layout change so the refresh and load-more
						// spinners stop whatever the outcome.
						onLoad();
						HindLayout(2, isRe);
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						String jsonDataBody = GsonTools.getJsonData(content,
								"body");
						String jsonDataResult = GsonTools.getJsonData(
								jsonDataBody, "result");
						String bussinessCode = GsonTools.getJsonData(
								jsonDataResult, "bussinessCode");
						if (bussinessCode.equals("200")) {
							String data_json = GsonTools
									.getJsonData(jsonDataBody, "data");
							
								try {
									Gson gson = new Gson();
									List<NotesInfo> brushs = gson
											.fromJson(
													data_json,
													new TypeToken<List<NotesInfo>>() {
													}.getType());
									// Only a refresh clears the old items; a load-more appends to
									// them.
									if (isRe) {
										try {
											mBrushs.clear();
										} catch (Exception ex) {
										}
									}

									// A page with more than 9 items (a full page of 10) keeps
									// load-more on. Example: a page that returns 7 items turns it
									// off, since no further page is expected.
									if (brushs.size() > 9) {
										mListView.setPullLoadEnable(true);
									} else {
										mListView.setPullLoadEnable(false);
									}
									// Example: onRefresh sets page 1, a success makes it 2, and
									// the next onLoadMore requests page 2.
									currentPage++;
									mBrushs.addAll(brushs);
									mAdapter.notifyDataSetChanged();
									onLoad();
									HindLayout(1, isRe);
								} catch (Exception ex) {
									onLoad();
									HindLayout(3, isRe);
								}
							
						} else if (bussinessCode.equals(AppConfigs.ERRORJSON)) {
							onLoad();
							HindLayout(2, isRe);
						} else if (bussinessCode.equals(AppConfigs.UserDown)) {
							// In this branch neither onLoad nor HindLayout runs, so the list's
							// spinners are not stopped here.
							UserDownUtils.LoadLogin(MyBookActivity.this);
						} else {
							onLoad();
							HindLayout(3, isRe);
						}
					}
				});
	}

	private void initView() {
		mBrushs = new ArrayList<NotesInfo>();
		mListView = (XListView) this.findViewById(R.id.tab_list_view);
		hot_comment_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.tab_LpLoading);
		errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.tab_errorMessageInfo1);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Auto-load lets the list start onLoadMore on its own as it scrolls near the end, as long
		// as pull-load is on.
		mListView.setAutoLoadEnable(true);
		mListView.setDivider(null);
		mListView.setRefreshTime(getTime());
		mAdapter = new myBookAdapter(mBrushs, this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		// Starts the first load without waiting for the user to pull.
		mListView.autoRefresh();
	}

	@Override
	protected void onStart() {
		super.onStart();
		TitleBar titleBar = (TitleBar) this.findViewById(R.id.tab_paper_tb);
		titleBar.ShowTitle("");
		titleBar.ShowLeft("电子书", R.drawable.public_back_bg,
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		getData(true, false);
	}

	@Override
	public void onLoadMore() {
		getData(false, true);
	}

	/**
	 * Stops both kinds of spinner, because a response can end either a refresh or a load-more, and
	 * updates the "last refreshed" label.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getTime());
	}

	/**
	 * type 1 shows the list, 2 the network error, 3 no data. With isShow false (load-more), the
	 * list stays visible and a toast is shown, so items already loaded stay on screen.
	 */
	private void HindLayout(int type, boolean isShow) {
		switch (type) {
		case 1:
			// 展示数据

			hot_comment_LpLoading.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			errorMessageInfo.setVisibility(View.GONE);

			break;

		case 2:
			// 网络错误

			hot_comment_LpLoading.setVisibility(View.GONE);
			if (isShow) {
				mListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				errorMessageInfo.CurrentNoNetAndNo("");
				errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星",
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								hot_comment_LpLoading.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
								errorMessageInfo.setVisibility(View.GONE);
								// Retry keeps currentPage as it is and uses refresh mode, so it
								// asks again for the page that failed.
								getData(true, false);
							}
						});
			} else {
				mListView.setVisibility(View.VISIBLE);
				Toas.ShowInfo(MyBookActivity.this,
						getResources().getString(R.string.Net_work_error));
			}

			break;
		case 3:
			// 无数据

			hot_comment_LpLoading.setVisibility(View.GONE);
			if (isShow) {
				mListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				errorMessageInfo.CurrentNoDataAndYes("没有找到相关信息！",
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								hot_comment_LpLoading.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
								errorMessageInfo.setVisibility(View.GONE);
								getData(true, false);
							}
						});
			} else {
				mListView.setVisibility(View.VISIBLE);
				Toas.ShowInfo(MyBookActivity.this,
						getResources().getString(R.string.public_no_data));
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Formats the current time as month-day hour:minute in the China locale, for the list's
	 * refresh-time label.
	 */
	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}
}
