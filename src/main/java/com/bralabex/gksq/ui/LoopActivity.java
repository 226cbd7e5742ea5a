/*
 * Shows a grid of exam sets fetched from the exam service and opens a paper screen for the one
 * tapped. onCreate builds the views first, then either posts the request or goes straight to the
 * network-error state. The response handler reads body.result.bussinessCode, refills the shared
 * mList that the adapter renders, and calls HindLayout to switch between the loading indicator,
 * the grid and the error view. The retry buttons in the error view call initData again, so a
 * failed load can be repeated without leaving the screen.
 */
package com.bralabex.gksq.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.bralabex.gksq.adapter.loopAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.LoopInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.ErrorMessageInfo;
import com.bralabex.gksq.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 套卷刷题
 */
@SuppressLint("NewApi")
public class LoopActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private GridView  mExpandableListView;
	/**
	 * Backing list shared with mAdapter; it is only changed in place (clear, then addAll), so the
	 * adapter keeps reading the same list object.
	 */
	private List<LoopInfo> mList;
	private loopAdapter mAdapter;
	private ErrorMessageInfo errorMessageInfo;
	private AVLoadingIndicatorView hot_comment_LpLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loop);
		initView();
		// initView has to run first, because both the response handler and HindLayout use the
		// views and mList it creates.
		if (PhoneUtils.checkNetwork(this, false)) {
			initData();
		} else {
			HindLayout(2, true);
		}
	}

	/**
	 * Sends an empty Data wrapped in Body and MeshInfo, with a header for
	 * ExamService.findExamListPage, as one JSON string under the form key "jsonData".
	 */
	private void initData() {
		Data data = new Data();
		Body body = new Body(data);

		MeshInfo mi = new MeshInfo(mApp.getHeader(this, "ems", "ExamService",
				"findExamListPage"), body);

		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(mi));

		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {

					@Override
					@Deprecated
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						// A transport failure shows the network-error view, which has a retry
						// button.
						HindLayout(2, true);
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// The outcome code sits at body.result.bussinessCode, while the list
						// itself is read from body.data.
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
									List<LoopInfo> loopInfos = gson.fromJson(
											data_json,
											new TypeToken<List<LoopInfo>>() {
											}.getType());
									// A null or empty list counts as "no data" (state 3); a parse
									// exception counts as a network error (state 2).
									if (loopInfos != null
											&& loopInfos.size() > 0) {
										try {
											// Clearing first means a retry replaces the grid's
											// contents instead of appending duplicate entries.
											mList.clear();
										} catch (Exception ex) {
										}
										mList.addAll(loopInfos);
										// The adapter must be notified after mList changes, or the
										// grid keeps showing the old items.
										mAdapter.notifyDataSetChanged();
										HindLayout(1, true);
									} else {
										HindLayout(3, true);
									}
								} catch (Exception ex) {
									HindLayout(2, true);
								}
							

						} else if (bussinessCode.equals(AppConfigs.ERRORJSON)) {
							HindLayout(2, true);
						} else if (bussinessCode.equals(AppConfigs.UserDown)) {
							// For the logged-out code, no layout state is changed here; only the
							// login flow runs.
							UserDownUtils.LoadLogin(LoopActivity.this);
						} else {
							// Any other business code is shown as "no data".
							HindLayout(3, true);
						}
					}
				});
	}

	private void initView() {
		mList = new ArrayList<LoopInfo>();
		errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.loop_errorMessageInfo1);
		hot_comment_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.LpLoading);
		mExpandableListView = (GridView)this
				.findViewById(R.id.loop_gv);
		mExpandableListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mAdapter = new loopAdapter(mList, this);
		mExpandableListView.setAdapter(mAdapter);
		mExpandableListView.setOnItemClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.loop, menu);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The title bar is set up again on every onStart; its back button calls HttpTools.QXhttp
		// before closing the screen.
		TitleBar titleBar = (TitleBar) this.findViewById(R.id.loop_tb);
		titleBar.ShowLeft("套卷刷题", R.drawable.public_back_bg,
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						HttpTools.QXhttp(LoopActivity.this);
						finish();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// 请求试卷
		LoopInfo info = (LoopInfo) arg0.getItemAtPosition(arg2);
		Intent intent = new Intent();
		intent.putExtra("examId", info.getId());
		intent.setClass(LoopActivity.this, PapperActivity.class);
		startActivity(intent);
	}
	
	/**
	 * type 1 shows the grid, 2 the network error, 3 the no-data view, and any other value does
	 * nothing; when isShow is false, types 2 and 3 keep the grid visible. Every call in this class
	 * passes true.
	 */
	private void HindLayout(int type,boolean isShow) {
		switch (type) {
		case 1:
		//展示数据
			hot_comment_LpLoading.setVisibility(View.GONE);
			mExpandableListView.setVisibility(View.VISIBLE);
			errorMessageInfo.setVisibility(View.GONE);
			
			break;

		case 2:
			//网络错误
			hot_comment_LpLoading.setVisibility(View.GONE);
			if(isShow){
				mExpandableListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				errorMessageInfo.CurrentNoNetAndNo("");
				errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Before re-requesting, the retry hides the grid and the error view and
						// shows the loading indicator again, so the next HindLayout call starts
						// from the loading state.
						hot_comment_LpLoading.setVisibility(View.VISIBLE);
						mExpandableListView.setVisibility(View.GONE);
						errorMessageInfo.setVisibility(View.GONE);
						initData();
					}
				});
			}else{
				mExpandableListView.setVisibility(View.VISIBLE);
			}
			
			break;
		case 3:
			//无数据
			hot_comment_LpLoading.setVisibility(View.GONE);
			if(isShow){
				mExpandableListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				errorMessageInfo.CurrentNoDataAndYes("没有找到相关信息！", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						hot_comment_LpLoading.setVisibility(View.VISIBLE);
						mExpandableListView.setVisibility(View.GONE);
						errorMessageInfo.setVisibility(View.GONE);
						initData();
					}
				});
			}else{
				mExpandableListView.setVisibility(View.VISIBLE);
			}
			
			break;
		default:
			break;
		}
	}
}
