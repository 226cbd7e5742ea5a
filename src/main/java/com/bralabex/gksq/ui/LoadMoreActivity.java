/*
 * Shows the notes for one question, whose id arrives as the intent extra "questId", as a paged
 * pull-to-refresh list. A single adapter is built once over mNoteLists. onRefresh and onLoadMore
 * call initData, which posts a NoteService page request. Its async callback clears the list on
 * refresh, appends the parsed page, advances CurrentPage and notifies the adapter. onLoad stops
 * the list's spinners and HindLayout switches between the loading, list and error views; the title
 * bar is set up in onStart.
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
import com.bralabex.gksq.adapter.loadMoreAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.NoteList;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.ErrorMessageInfo;
import com.bralabex.gksq.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**更多笔记**/
@SuppressLint("NewApi")
public class LoadMoreActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/** 问题ID **/
	private String questId;
	/**当前页**/
	private int CurrentPage=1;
	/**集合**/
	private List<NoteList> mNoteLists;
	/**适配器**/
	private loadMoreAdapter mAdapter;
	/**下拉刷新**/
	private XListView mListView;
	/*** 对应错误页面 **/
	private ErrorMessageInfo errorMessageInfo;
	/*** 加载 **/
	private AVLoadingIndicatorView hot_comment_LpLoading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load_more);
		// Sent as the quesId of every page request.
		questId = getIntent().getStringExtra("questId");
		initView();
	}

	/** 初始化控件 **/
	public void initView() {
		// The adapter keeps this same list, so later pages are cleared and appended in place and
		// the adapter is only notified, not rebuilt.
		mNoteLists = new ArrayList<NoteList>();
		mListView = (XListView) findViewById(R.id.list_view);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setDivider(null);
		hot_comment_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.hot_comment_LpLoading);
		errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.errorMessageInfo1);
		mListView.setPullRefreshEnable(true);// 有刷新
		mListView.setPullLoadEnable(true);// 有加载
		mListView.setAutoLoadEnable(true);// 自动加载
		mListView.setRefreshTime(getTime());
		mAdapter = new loadMoreAdapter(mNoteLists, LoadMoreActivity.this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		// Starts the first load with the listener set just above.
		mListView.autoRefresh();
	}

	/**获取数据**/
	private void initData(boolean isRe, boolean isLoad) {
		// isRe true means a refresh that replaces the list; false means load-more that appends to
		// it.
		Data data = new Data();
		data.setUserId(mApp.getUserInfo(LoadMoreActivity.this).getId());
		data.setQuesId(questId);// 问题id
		data.setPageNo(CurrentPage + "");// 当前页
		// Page size is fixed at 10, matching the full-page check in the success branch.
		data.setPageSize("10");// 条数恒定10条
		MeshInfo info = new MeshInfo(mApp.getHeader(LoadMoreActivity.this,
				"ems", "NoteService", "findListNotePage"), new Body(data));
		RequestParams params = new RequestParams();
		final String Json = GsonTools.GsonToString(info);
		params.put("jsonData", Json);
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {

					@Override
					@Deprecated
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						// A transport failure shows the failure state: an error page with retry on
						// refresh, a toast on load-more.
						HindLayout(2, isRe);
						onLoad();
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// The reply is unpacked as body, then result, then bussinessCode; the note
						// array sits under body as "data".
						String body = GsonTools.getJsonData(content, "body");
						String result = GsonTools.getJsonData(body, "result");
						String bussinessCode = GsonTools.getJsonData(result,
								"bussinessCode");
						if (bussinessCode.equals("200")) {// 成功的处理方式
							String data = GsonTools.getJsonData(body, "data");
							try {
								Gson gson = new Gson();
								// TypeToken carries the generic List<NoteList> type to Gson, so
								// "data" must be a JSON array of notes.
								List<NoteList> meshNoteLists = gson.fromJson(
										data, new TypeToken<List<NoteList>>() {
										}.getType());
								// Only a refresh clears, so load-more appends after the existing
								// notes; any exception from clear is swallowed.
								if (isRe) {
									try {
										mNoteLists.clear();
									} catch (Exception e) {
									}
								}
								// Advances only after a successful parse, e.g. a refresh sets
								// CurrentPage to 1 and success moves it to 2 for the next
								// load-more.
								CurrentPage++;
								// A null parse result makes addAll throw, which lands in the catch
								// below and is shown as a failure.
								mNoteLists.addAll(meshNoteLists);
								// A full page of 10 keeps load-more on; a shorter page, e.g. 4
								// notes, is treated as the last one.
								if (meshNoteLists.size() == 10) {
									mListView.setPullLoadEnable(true);
								} else {
									mListView.setPullLoadEnable(false);
								}
								onLoad();
								// Must follow the list change so the adapter redraws the merged
								// items.
								mAdapter.notifyDataSetChanged();// 更新数据
								HindLayout(1, isRe);
							} catch (Exception e) {
								HindLayout(2, isRe);
								onLoad();
							}

						} else if (bussinessCode.equals(AppConfigs.ERRORJSON)) {// 错误
							HindLayout(2, isRe);
							onLoad();
						} else if (bussinessCode.equals(AppConfigs.UserDown)) {// 失效
							onLoad();
							// An expired session stops the spinners and then hands off to the
							// login flow.
							UserDownUtils.LoadLogin(LoadMoreActivity.this);
						} else {
							// Any other business code is shown as empty data.
							HindLayout(3, isRe);
							onLoad();
						}

					}
				});

	}

	/**
	 * Item clicks take no action.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	/** 获取时间 **/
	private String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date());
	}

	@Override
	public void onRefresh() {
		// Reset so a refresh always asks for page 1.
		CurrentPage=1;
		initData(true, false);
	}

	@Override
	public void onLoadMore() {
		initData(false, true);
	}
	
	/**结束**/
	private void onLoad() {
		// Both are stopped because the one callback serves both refresh and load-more.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getTime());
	}

	/**判断类型**/
	private void HindLayout(int flags, boolean isRel) {
		// Flag 1 is success, 2 is failure and 3 is empty; isRel picks the full-screen error page
		// with retry over a toast above the current list.
		switch (flags) {
		case 1:// 成功
			hot_comment_LpLoading.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			errorMessageInfo.setVisibility(View.GONE);
			break;
		case 2:// 失败
			hot_comment_LpLoading.setVisibility(View.GONE);
			if (isRel) {
				mListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				// 注入网络错误标识
				String NetStr = "";
				errorMessageInfo.CurrentNoNetAndNo(NetStr);
				// 注入刷新状态
				String errorStr = "哦！您的网络似乎去了火星";
				// 设置监听重新加载
				errorMessageInfo.CurrentNoNetAndYes(errorStr,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Retry restores the loading view and reissues a refresh;
								// CurrentPage is still 1 because it only advances on success.
								hot_comment_LpLoading.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
								errorMessageInfo.setVisibility(View.GONE);
								initData(true, false);
							}
						});
			} else {
				// On load-more failure the notes already shown stay visible.
				mListView.setVisibility(View.VISIBLE);
				ToastS(getResources().getString(R.string.Net_work_error));
			}
			break;
		case 3:// 数据为空
			hot_comment_LpLoading.setVisibility(View.GONE);
			if (isRel) {
				mListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				// 注入无数据错误标识
				String str = "没有找到相关信息！";
				// 设置监听重新加载
				errorMessageInfo.CurrentNoDataAndYes(str,new View.OnClickListener() {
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
				ToastS(getResources().getString(R.string.public_no_data));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The title and its back action are set up on every start of the activity.
		TitleBar bar=(TitleBar) findViewById(R.id.load_tb);
		bar.ShowLeft("更多笔记", R.drawable.public_back_bg, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoadMoreActivity.this.finish();
			}
		});
	}
}
