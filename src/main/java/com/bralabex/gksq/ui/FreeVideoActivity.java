/*
 * Shows a paged list of courses fetched from a remote course-page service in a pull-to-refresh
 * XListView. The intent extra "isGratis" picks the title, and when it is "1" the request also
 * carries the free-course filter. onRefresh and onLoadMore both go through initData. Its async
 * callback parses the reply, builds or extends the adapter and advances currentPage. It then calls
 * onLoad to stop the list's spinners and HindLayout to switch between the loading, list and error
 * views.
 */
package com.bralabex.gksq.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.wb.ui.view.XListView;
import com.bralabex.gksq.adapter.freeViodeAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.FreeVoideInfo;
import com.bralabex.gksq.callback.TimerCall;
import com.bralabex.gksq.callback.ZlfxCall;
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
import java.util.Date;
import java.util.Locale;

/**免费视频列表
 * 
 * 
 */
@SuppressLint("NewApi")
public class FreeVideoActivity extends BaseActivity implements
		XListView.IXListViewListener,TimerCall {
	/*** 是否是免费课程 **/
	private String isGratis;
	/**当前页数**/
	private int currentPage=1;
	/**头布局**/
	private TitleBar titleBar;
	/**对象类**/
	private FreeVoideInfo mFreeVoideInfo;
	/**适配器**/
	private freeViodeAdapter mAdapter;
	/**下拉刷新数据内容**/
	private XListView mListView;
	/**加载动画**/
	private AVLoadingIndicatorView hot_comment_LpLoading;
	/**NET**/
    private ErrorMessageInfo errorMessageInfo;
    private ZlfxCall zlfxCall;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_free_video);
		 // Read once here and compared with "1" in both initView and initData, so only the exact
		 // string "1" counts as the free-course mode.
		 isGratis=getIntent().getStringExtra("isGratis");
		 initView();
	}
	
	/**控件加载**/
	private void initView() {
		hot_comment_LpLoading=(AVLoadingIndicatorView) findViewById(R.id.freevoid_LpLoading);
		errorMessageInfo=(ErrorMessageInfo) findViewById(R.id.freevoid_errorMessageInfo1);
		mListView=(XListView) findViewById(R.id.freevoid_list_view);
		mListView.setPullLoadEnable(true);
		mListView.setAutoLoadEnable(true);
		mListView.setRefreshTime(getTime());
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setDivider(null);
		mListView.setXListViewListener(this);
		// Starts the first load with the listener registered above; no other code here calls
		// initData at startup.
		mListView.autoRefresh();
		
		titleBar=(TitleBar) findViewById(R.id.freevoid_tb);
		// Both branches install the same back action and differ only in the title text.
		if(isGratis.equals("1")){
			titleBar.ShowLeft("免费视频",R.drawable.public_back_bg, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}else{
			titleBar.ShowLeft("点播视频",R.drawable.public_back_bg, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**获取数据**/
	private void initData(boolean isRe,boolean Load) {
		// isRe true means a refresh that replaces the whole list with a new adapter; false means
		// load-more that appends to the existing adapter.
		Data data=new Data();
		// The filter field is set only in free mode; otherwise it stays unset on the request.
		if(isGratis.equals("1")){
			data.setIsGratis(isGratis);
		}
		data.setUserId(mApp.getUserInfo(FreeVideoActivity.this).getId());
		data.setPageNo(currentPage+"");
		// Page size is fixed at 10, the same number the success branch compares against to decide
		// whether more pages may exist.
		data.setPageSize("10");
		// The header names the service and method, MeshInfo wraps it with the body, and the whole
		// thing is serialized to JSON and sent as the single form field "jsonData".
		MeshInfo info=new MeshInfo(mApp.getHeader(FreeVideoActivity.this, "ems", "CourseService", "findListCoursePage"), new Body(data));
		RequestParams params=new RequestParams();
		final String Json=GsonTools.GsonToString(info);
		params.put("jsonData", Json);
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,new AsyncHttpResponseHandler(){

			@Override
			@Deprecated
			public void onFailure(int statusCode, Throwable error,
					String content) {
				super.onFailure(statusCode, error, content);
				// A transport failure stops both list spinners and shows the failure state: a full
				// error page on refresh, a toast on load-more.
				onLoad();
				HindLayout(2, isRe);
			}

			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// The reply is unpacked in steps: body, then result inside body, then
				// bussinessCode inside result; the payload sits under body as "data".
				String body =GsonTools.getJsonData(content, "body");
				String result =GsonTools.getJsonData(body, "result");
				String bussinessCode=GsonTools.getJsonData(result, "bussinessCode");
				if(bussinessCode.equals("200")){
					String Data=GsonTools.getJsonData(body, "data");
					try {
						 // Any exception from parsing or from the adapter calls below falls into
						 // the catch and is shown as a failure (flag 2).
						 mFreeVoideInfo=GsonTools.getBean(Data, FreeVoideInfo.class);
						 if(isRe){
							 // A refresh builds a fresh adapter over the whole info object, while
							 // load-more passes only its course list to updateItem.
							 mAdapter=new freeViodeAdapter(FreeVideoActivity.this,mFreeVoideInfo,false,false);
							 mListView.setAdapter(mAdapter);
						 }else{
							 mAdapter.updateItem(mFreeVoideInfo.getCourseList(), mListView);
						 }
						 // The page advances only after a successful parse, e.g. a refresh sets
						 // currentPage to 1 and success moves it to 2, so the next onLoadMore asks
						 // for page 2.
						 currentPage++;
						 // Load-more stays on only when a full page of 10 came back; a null list
						 // or a short page, e.g. 7 items, is treated as the last page.
						 if(mFreeVoideInfo.getCourseList()==null){
							 mListView.setPullLoadEnable(false);
						 }else if(mFreeVoideInfo.getCourseList().size()==10){
							 mListView.setPullLoadEnable(true);
						 }else{
							 mListView.setPullLoadEnable(false);
						 }
						onLoad();
						HindLayout(1, isRe);
					} catch (Exception e) {
						onLoad();
						HindLayout(2, isRe);
					}
				}else if(bussinessCode.equals(AppConfigs.ERRORJSON)){
					onLoad();
					HindLayout(2, isRe);
				}else if(bussinessCode.equals(AppConfigs.UserDown)){
					// An expired session hands control to the login flow via UserDownUtils.
					UserDownUtils.LoadLogin(FreeVideoActivity.this);
				}else {
					// Any other business code is shown as an empty result (flag 3).
					onLoad();
					HindLayout(3, isRe);
				}
			}
		});
	}

	/**刷新**/
	public void onRefresh() {
		// Reset before the request so a refresh always fetches page 1.
		currentPage=1;
		initData(true,false);
	}

	/**加载更多**/
	public void onLoadMore() {
		initData(false,true);
	}
	
	private String getTime() {
		// Month-day and hour:minute text shown as the list's last refresh time.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date());
	}

	/**结束**/
	private void onLoad() {
		// Both are stopped because the same callback serves refresh and load-more, and only one of
		// them is running.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getTime());
	}

	/**判断类型**/
	private void HindLayout(int flags,boolean isRel) {
		// Flag 1 is success, 2 is failure and 3 is empty data; isRel separates a refresh, which
		// gets a full-screen error page with retry, from load-more, which keeps the list and shows
		// a toast.
		switch (flags) {
		case 1:// 成功
			hot_comment_LpLoading.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			errorMessageInfo.setVisibility(View.GONE);
			break;
		case 2:// 失败
			hot_comment_LpLoading.setVisibility(View.GONE);
			if(isRel){
				mListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				// 注入网络错误标识
				String NetStr = "";
				errorMessageInfo.CurrentNoNetAndNo(NetStr);
				// 注入刷新状态
				String errorStr = "哦！您的网络似乎去了火星";
				// 设置监听重新加载
				errorMessageInfo.CurrentNoNetAndYes(errorStr,new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Retry shows the spinner, hides list and error page, and
										// reissues a refresh-style request; currentPage is still 1
										// here because it only advances on success.
										hot_comment_LpLoading.setVisibility(View.VISIBLE);
										mListView.setVisibility(View.GONE);
										errorMessageInfo.setVisibility(View.GONE);
										initData(true,false);
									}
								});
			}else{
				// On load-more failure the items already loaded stay visible.
				mListView.setVisibility(View.VISIBLE);
				Toas.ShowInfo(FreeVideoActivity.this, getResources().getString(R.string.Net_work_error));
			}
			break;
		case 3:// 数据为空
			hot_comment_LpLoading.setVisibility(View.GONE);
			if(isRel){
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
										initData(true,false);
									}
								});
			}else{
				mListView.setVisibility(View.VISIBLE);
				Toas.ShowInfo(FreeVideoActivity.this, getResources().getString(R.string.public_no_data));
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The TimerCall callback takes no action in this screen.
	 */
	@Override
	public void isBeginTest(boolean isTrue) {
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
