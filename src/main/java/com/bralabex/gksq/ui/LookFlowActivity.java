/*
 * Shows the signed-in user's logistics records as a paged pull-to-refresh list and lets the user
 * confirm receipt of an item. The list's refresh and load-more callbacks call getData, which posts
 * a "findMyLogistics" request for page currentPage with page size 10. On success it appends the
 * parsed records to mBrushs, the list shared with the adapter, and advances currentPage.
 * HindLayout then switches between the loading indicator, the list and the error view, depending
 * on the outcome and on whether the load was a refresh. Tapping a record with status "20" opens a
 * confirmation dialog, and qrFlow posts "updateMyLogistics" for that record and asks the adapter
 * to update its row.
 */
package com.bralabex.gksq.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.wb.ui.view.XListView;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.adapter.lookFlowAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.LookFlowInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.AlertDialog;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.ErrorMessageInfo;
import com.bralabex.gksq.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

@SuppressLint("NewApi")
public class LookFlowActivity extends BaseActivity implements AdapterView.OnItemClickListener,XListView.IXListViewListener {
	/**
	 * Backing list shared with mAdapter; it is cleared and appended in place so the adapter keeps
	 * the same reference.
	 */
	private List<LookFlowInfo> mBrushs;
	private XListView mListView;
	private lookFlowAdapter mAdapter;
	private AVLoadingIndicatorView hot_comment_LpLoading;
	private ErrorMessageInfo ErrorMessageInfo;
	/**
	 * Next page to request; 1-based, reset by onRefresh and advanced only after a successful
	 * parse.
	 */
	private int currentPage=1;
	private CustPrpgressLoad custPrpgressLoad;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_flow);
		initView();
	}
	/**
	 * @param Trues
	 *            是否是刷新
	 * @param fouls
	 *            ture为加载更多 否则为刷新
	 */
	private void getData(final boolean Trues, final boolean fouls) {
		Data data=new Data();
		// The request carries the current user's id from mApp.getUserInfo, so a stored user must
		// exist when this runs.
		data.setUserId(mApp.getUserInfo(this).getId());
		data.setPageNo(currentPage+"");
		data.setPageSize("10");
		Body body=new Body(data);
		MeshInfo meshInfo=new MeshInfo(mApp.getHeader(this, "ems", "LogisticsService", "findMyLogistics"), body);
		RequestParams params=new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(meshInfo));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler(){
			@Deprecated
			@Override
			public void onFailure(int arg0, Throwable arg1, String arg2) {
				super.onFailure(arg0, arg1, arg2);
				LookFlowActivity.this.onLoad();
				HindLayout(2, Trues);
			}   
			@Deprecated
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// The business code is dug out of body.result in the raw JSON rather than from a
				// typed bean.
				String strCode=GsonTools.getJsonData(GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "result"), "bussinessCode");
				if (strCode.equals("200")) {
					String str=GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "data");
					try {
						Gson gson=new Gson();
						List<LookFlowInfo> list=gson.fromJson(str, new TypeToken<List<LookFlowInfo>>() {}.getType());
						// A refresh clears the old records before the new page is added; any
						// exception from clear is swallowed.
						if (Trues) {
							try {
								mBrushs.clear();
							} catch (Exception e) {
							}
						}
						// A full page (more than 9 of the 10 requested) keeps load-more enabled;
						// e.g. 7 records disables it as the last page.
						if (list.size()>9) {
							mListView.setPullLoadEnable(true);
						}else{
							mListView.setPullLoadEnable(false);
						}
						// Advancing the page only here means a failed load-more requests the same
						// page again next time.
						currentPage++;
						mBrushs.addAll(list);
						mAdapter.notifyDataSetChanged();
					   LookFlowActivity.this.onLoad();
					   HindLayout(1, Trues);
					} catch (Exception e) {
						LookFlowActivity.this.onLoad();
						// A body that cannot be parsed into the list is treated the same as "no
						// data" (type 3).
						HindLayout(3, Trues);
					}
				}
				else if (strCode.equals(AppConfigs.ERRORJSON)) {
					// ERRORJSON is shown as a network error (type 2).
					LookFlowActivity.this.onLoad();
					HindLayout(2, Trues);
				}else if(strCode.equals(AppConfigs.UserDown)){
					UserDownUtils.LoadLogin(LookFlowActivity.this);
				}else {
					LookFlowActivity.this.onLoad();
					HindLayout(3, Trues);
				}

			}

		});
	}

	private void initView() {
		mBrushs=new ArrayList<LookFlowInfo>();
		mListView=(XListView) findViewById(R.id.tab_list_view);
		hot_comment_LpLoading=(AVLoadingIndicatorView) findViewById(R.id.tab_LpLoading);
		ErrorMessageInfo=(ErrorMessageInfo) findViewById(R.id.tab_errorMessageInfo1);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setAutoLoadEnable(true);
		mListView.setDivider(null);
		// Dividers are removed but given a 10dp height, which leaves spacing between rows.
		mListView.setDividerHeight(PhoneUtils.dip2px(this, 10));
		mListView.setRefreshTime(getTime());
		mAdapter=new lookFlowAdapter(mBrushs, this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		mListView.autoRefresh();
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// A single progress dialog is created once here and reused by every qrFlow call.
		custPrpgressLoad = new CustPrpgressLoad(this,"收货中");
	}

	@Override
	protected void onStart() {
		super.onStart();
		TitleBar titleBar=(TitleBar) findViewById(R.id.tab_paper_tb);
		titleBar.ShowTitle("");
		titleBar.ShowLeft("查看物流",R.drawable.public_back_bg,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		final LookFlowInfo situ=(LookFlowInfo) parent.getItemAtPosition(position);
		// Only records with status "20" react to a tap; taps on any other status do nothing.
		if (situ.getStatus().equals("20")) {
			new AlertDialog(this).builder()
			.setTitle("温馨提示").setMsg("您确认收货？")
			.setNegativeButton("确认收货", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					qrFlow(situ.getId(), position);
				}
			}).setPositiveButton("还没收到货", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
		}
	}
	@Override
	public void onRefresh() {
		// The page is reset before fetching so a refresh always starts again from page 1.
		currentPage = 1;
		getData(true, false);
	}
	@Override
	public void onLoadMore() {
		// Load-more reuses currentPage, which the previous successful load already advanced.
		getData(false, true);
	}
	/**
	 * Both indicators are stopped because this is called after either kind of load.
	 */
	private void onLoad() {
		// 停止刷新
		mListView.stopRefresh();
		// 停止加载
		mListView.stopLoadMore();
		// 刷新时间
		mListView.setRefreshTime(getTime());
	}
	/**
	 * type 1 is success, 2 is a network error and 3 is no data; isre true (a refresh) replaces the
	 * list with the error view and a retry button, while false (load-more) keeps the list and
	 * shows only a toast.
	 */
	private void HindLayout(int type,boolean isre){
		switch (type) {
		case 1:
			hot_comment_LpLoading.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			ErrorMessageInfo.setVisibility(View.GONE);
			break;
		case 2:
			hot_comment_LpLoading.setVisibility(View.GONE);
			if (isre) {
				mListView.setVisibility(View.GONE);
				ErrorMessageInfo.setVisibility(View.VISIBLE);
				ErrorMessageInfo.CurrentNoNetAndNo("");
				ErrorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					    hot_comment_LpLoading.setVisibility(View.VISIBLE);
					    mListView.setVisibility(View.GONE);
						ErrorMessageInfo.setVisibility(View.GONE);
						// The retry passes refresh=true without touching currentPage; after a
						// failed refresh it is still 1, because only success advances it.
						getData(true, false);
					}
				});
			}else{
				mListView.setVisibility(View.VISIBLE);
				Toas.ShowInfo(this, getResources().getString(R.string.Net_work_error));
				}
			break;
		case 3:
			hot_comment_LpLoading.setVisibility(View.GONE);
			if (isre) {
				mListView.setVisibility(View.GONE);
				ErrorMessageInfo.setVisibility(View.VISIBLE);
				ErrorMessageInfo.CurrentNoDataAndYes("没有找到相关信息！", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					    hot_comment_LpLoading.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						ErrorMessageInfo.setVisibility(View.GONE);
						getData(true, false);
					}
				});
			}else{
				mListView.setVisibility(View.VISIBLE);
				Toas.ShowInfo(this, getResources().getString(R.string.public_no_data));
				}
			break;
		default:
			break;
		}
	}
	 private String getTime() {
	        // Label text for the list's last-refresh time: month-day and hour:minute, formatted
	        // with the Chinese locale.
	        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	    }
	 /**
	  * 确认收货
	  * @param id 物流记录id
	  * @param index 列表中的位置
	  */
	 private void qrFlow(String id,final int index){
		  // Shown before the request and dismissed in both the failure and success callbacks.
		  custPrpgressLoad.show();
		  Data data=new Data();
		  data.setId(id);
		  Body body=new Body(data);
		  MeshInfo meshInfo=new MeshInfo(mApp.getHeader(this, "ems", "LogisticsService", "updateMyLogistics"), body);
			RequestParams params=new RequestParams();
			params.put("jsonData", GsonTools.GsonToString(meshInfo));
			HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler(){
				@Deprecated
				@Override
				public void onFailure(int arg0, Throwable arg1, String arg2) {
					super.onFailure(arg0, arg1, arg2);
					custPrpgressLoad.diss();
					ToastS("服务器繁忙，请稍后尝试！");
				}   
				@Deprecated
				@Override
				public void onSuccess(int statusCode, Header[] headers, String content) {
					super.onSuccess(statusCode, headers, content);
					custPrpgressLoad.diss();
					String strCode=GsonTools.getJsonData(GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "result"), "bussinessCode");
					// The server's msg is shown for any business code not handled explicitly
					// below.
					String strMsg=GsonTools.getJsonData(GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "result"), "msg");
					if(strCode.equals("200")){
						ToastS("收货成功");
						// On success only the tapped row is updated through the adapter; the list
						// is not reloaded.
						mAdapter.updateView(index, mListView);
					}else if (strCode.equals(AppConfigs.ERRORJSON)) {
						ToastS("服务器繁忙，请稍后尝试！");	
					}else if(strCode.equals(AppConfigs.UserDown)){
						UserDownUtils.LoadLogin(LookFlowActivity.this);
					}else {
						ToastS(strMsg);
					}
				}
			});
	 }
	 private void Fz(String str){
			try {
				String text=str;
		        ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		        cmb.setText(text); //将文本内容放到系统剪贴板里。
		        ToastS("复制成功！");
			} catch (Exception e) {
				ToastS("复制失败！");
			} 
	 }
}
