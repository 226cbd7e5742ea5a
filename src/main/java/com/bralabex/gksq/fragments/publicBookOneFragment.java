/*
 * Shows a paged, pull-to-refresh list of books and opens a detail screen when an item is tapped.
 * The two type codes come from the fragment arguments when the view is created lazily. initView
 * then starts an automatic refresh. A refresh resets the page counter and replaces the list, while
 * a load-more appends the next page. Each JSON reply is read through body.result.bussinessCode and
 * body.data. HindLayout then switches among the loading indicator, the list and the error view,
 * and onLoad ends the list's pull animations. A tap fetches the item's details by id, then starts
 * PublicWebViewActivity with a title picked from bussType and Type.
 */
package com.bralabex.gksq.fragments;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.shizhefei.fragment.LazyFragment;
import com.wang.avi.AVLoadingIndicatorView;
import com.wb.ui.view.XListView;
import com.bralabex.gksq.adapter.publicBookAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.BookListInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.PublicWebViewActivity;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.AlertDialog;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.ErrorMessageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One instance serves as both the tap listener and the pull listener; initView registers it for
 * both.
 */
public class publicBookOneFragment extends LazyFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener{
	
	private XListView mListView;	//商品列表控件
	private AVLoadingIndicatorView hot_comment_LpLoading;//等待布局控件
	private ErrorMessageInfo errorMessageInfo;//错误布局控件
	private publicBookAdapter mAdapter;	//Adapter适配器
	/**
	 * The adapter holds this same list, so it is changed in place (clear, addAll) and then
	 * notifyDataSetChanged is called; it is never reassigned after the adapter is built.
	 */
	private List<BookListInfo> mHostorivslInfos;//存储数据的集合
	/**
	 * Next page number to request. onRefresh sets it to 1, and it goes up only after a page
	 * parses; after two good loads it is 3.
	 */
	private int CurrentPage = 1;
	
	private CustPrpgressLoad custPrpgressLoad;
	
	/**
	 * Both codes come from the arguments. The list request leaves Type out when bussType is "30",
	 * and together they choose the detail title.
	 */
	private String bussType;	//业务类型
	private String Type;	//类型
	
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.public_book_view);
		// getArguments must be non-null here, because initData and getBookInfo later call equals
		// on these strings.
		Type = getArguments().getString("Type");
		bussType = getArguments().getString("bussType");
		
		initView();
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void initView() {
		mHostorivslInfos = new ArrayList<>();
		mListView = (XListView) findViewById(R.id.publicbook_view);
		hot_comment_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.publicbook_LpLoading);
        errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.publicbook_errorMessageInfo1);
		
		mListView.setPullRefreshEnable(true);// 可以下拉
		mListView.setPullLoadEnable(true);// 可以上拉
		mListView.setDivider(null);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setAutoLoadEnable(true);
		mListView.setRefreshTime(getTime());
		mAdapter = new publicBookAdapter(mHostorivslInfos, getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		// autoRefresh reaches onRefresh through the listener set above, so the first page loads
		// without a direct initData call.
		mListView.autoRefresh();
		
		custPrpgressLoad = new CustPrpgressLoad(getActivity(), "加载中");
	}
	
	
	/**
	 * isRe true means the page replaces the list and a failure fills the screen with the error
	 * view; false appends and only shows a toast.
	 */
	private void initData(final boolean isRe, boolean isLoad) {
		Data data = new Data();
		data.setBussType(bussType);
		if(!bussType.equals("30"))
			data.setType(Type);
		data.setPageNo(CurrentPage + "");
		// The size of 10 must match the full-page check after parsing.
		data.setPageSize("10");
		MeshInfo meshInfo = new MeshInfo(mApp.getHeader(getActivity(), "ems", "BookService", "findBookListPage"), new Body(data));
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(meshInfo));
		HttpTools.HttpPostImage("http://203.0.113.1:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler() {
			@Override
			@Deprecated
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content);
				// A transport failure shows layout 2 and still ends the pull animation, so the
				// list does not spin forever.
				HindLayout(2, isRe);
				onLoad();
			}
			
			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.e("申论数据", content);
				// The code is reached by nesting: body, then result, then bussinessCode.
				String header = GsonTools.getJsonData(content, "body");
				String result = GsonTools.getJsonData(header, "result");
				String bussinessCode = GsonTools.getJsonData(result, "bussinessCode");
				if(bussinessCode.equals("200")){
					String body = GsonTools.getJsonData(content, "body");
					String data = GsonTools.getJsonData(body, "data");
					try {
						Gson gson = new Gson();
						List<BookListInfo> brushs = gson.fromJson(data, new TypeToken<List<BookListInfo>>(){}.getType());
						if(isRe){
							try {
								// Only a refresh clears the list, so a load-more keeps earlier
								// pages.
								mHostorivslInfos.clear();
							} catch (Exception e) {}
						}
						// The counter moves before the items are added, so the next load-more asks
						// for the following page.
						CurrentPage += 1;
						mHostorivslInfos.addAll(brushs);
						// A full page of 10 may mean more remain; a page of 7 turns pull-up
						// loading off.
						if(brushs.size() == 10)
							mListView.setPullLoadEnable(true);
						else
							mListView.setPullLoadEnable(false);
						onLoad();
						mAdapter.notifyDataSetChanged();
						HindLayout(1, isRe);
					} catch (Exception e) {
						HindLayout(2, isRe);
						onLoad();
					}
				}else if(bussinessCode.equals(AppConfigs.ERRORJSON)){
					HindLayout(2, isRe);
					onLoad();
				}else if(bussinessCode.equals(AppConfigs.UserDown)){
					// On this code the layout is left as it is and the user is sent to login.
					onLoad();
					UserDownUtils.LoadLogin(getActivity());
				}else{
					// Any other code counts as no data and shows layout 3.
					HindLayout(3, isRe);
					onLoad();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read from the parent's adapter at the tapped position.
		BookListInfo bookListInfo = (BookListInfo) parent.getItemAtPosition(position);
		// A null count always allows opening. Otherwise the item opens only when num is not "0",
		// and a "0" item does nothing.
		if(bookListInfo.getCount() == null){
			if(PhoneUtils.checkNetwork(getActivity(), true))
				getBookInfo(bookListInfo);
		}else{
			if(!bookListInfo.getNum().equals("0")){
				if(PhoneUtils.checkNetwork(getActivity(), true))
				getBookInfo(bookListInfo);
			}
		}
		
	}
	
	/**
	 * 获取书籍详情并跳转详情页
	 * @param bookListInfo
	 */
	private void getBookInfo(final BookListInfo bookListInfo){
		// The progress dialog opens before the request, and each callback closes it first.
		custPrpgressLoad.show();
		Data data = new Data();
		data.setId(bookListInfo.getId());
		// This needs the stored user info, since its id is sent with the book id.
		data.setUserId(mApp.getUserInfo(getActivity()).getId());
		MeshInfo meshInfo = new MeshInfo(mApp.getHeader(getActivity(), "ems", "BookService", "findBookById"), new Body(data));
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(meshInfo));
		HttpTools.HttpPostImage("http://203.0.113.1:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler() {
			@Override
			@Deprecated
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				custPrpgressLoad.diss();
				Toas.ShowInfo(getActivity(), "服务器繁忙，请稍后尝试！");
			}
			
			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				custPrpgressLoad.diss();
				String header = GsonTools.getJsonData(content, "body");
				String result = GsonTools.getJsonData(header, "result");
				String bussinessCode = GsonTools.getJsonData(result, "bussinessCode");
				String msg = GsonTools.getJsonData(result, "msg");
				if(bussinessCode.equals("200")){
					// The title comes from the two codes. For example, bussType "20" with a Type
					// other than "10" gives 面试详情. An unmatched bussType leaves the title empty.
					String ActivityName = "";
					if(bussType.equals("10")){
						if(Type.equals("10")){
							ActivityName = "纸质版详情";
						}else{
							ActivityName = "电子版详情";
						}
					}else if(bussType.equals("20")){
						if(Type.equals("10")){
							ActivityName = "笔试详情";
						}else{
							ActivityName = "面试详情";
						}
					}else if(bussType.equals("30")){	//批改
						ActivityName = "批改详情";
					}
					
					String body = GsonTools.getJsonData(content, "body");
					String data = GsonTools.getJsonData(body, "data");
					// The details from the reply are passed on instead of the tapped list item.
					BookListInfo info = GsonTools.getBean(data, BookListInfo.class);
					//纸质版数量为0时提示秒杀已结束
					if(bussType.equals("10") && Type.equals("10")){
						// Only for bussType "10" with Type "10": a detail num of "0" shows this
						// dialog instead of opening the screen.
						if(info.getNum().equals("0")){
							new AlertDialog(getActivity()).builder()
							.setTitle("温馨提示")
		                    .setMsg("秒杀已经结束，请购买其他！" )
		                    .setPositiveButton("知道了", new View.OnClickListener() {

		                        // The button's listener does nothing by itself.
		                        @Override
		                        public void onClick(View v) {
		                        }
		                    }).show();
						}else{
							// The extras carry the detail bean, the title and both codes to the
							// detail screen.
							Intent intent = new Intent();
							intent.putExtra("bookListInfo", info);
							intent.putExtra("ActivityName", ActivityName);
							intent.putExtra("bussType", bussType);
							intent.putExtra("Type", Type);
							intent.setClass(getActivity(),PublicWebViewActivity.class);
							startActivity(intent);
						}
					}else{
						Intent intent = new Intent();
						intent.putExtra("bookListInfo", info);
						intent.putExtra("ActivityName", ActivityName);
						intent.putExtra("bussType", bussType);
						intent.putExtra("Type", Type);
						intent.setClass(getActivity(),PublicWebViewActivity.class);
						startActivity(intent);
					}
				}else if(bussinessCode.equals(AppConfigs.ERRORJSON)){
					Toas.ShowInfo(getActivity(), "服务器繁忙，请稍后尝试！");
				}else if(bussinessCode.equals(AppConfigs.UserDown)){
					UserDownUtils.LoadLogin(getActivity());
				}else{
					// Unknown codes show the server's msg text.
					Toas.ShowInfo(getActivity(), msg);
				}
			}
		});
	}

	private String getTime() {
        // Gives the current time as month-day hour:minute, shown as the list's last refresh time.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

	@Override
	public void onRefresh() {
		// The counter resets before the request so that page 1 is fetched and then replaces the
		// list.
		CurrentPage = 1;
		initData(true, false);
	}

	@Override
	public void onLoadMore() {
		// This keeps CurrentPage, so it asks for the page after the last one that loaded.
		initData(false, true);
	}
	
	private void onLoad() {
        // Both stops are called because the caller does not know which gesture is running.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }
	
	/**
	 * @param page
	 *            1.显示列表 2.网络错误页面 3.无数据页面
	 * @param isRel
	 *            是否为刷新，刷新时显示错误布局，否则仅提示
	 */
	private void HindLayout(int page, boolean isRel) {
		// 1 shows the list, 2 the network error, 3 no data. Each case hides the loading indicator.
		switch (page) {
		case 1:
			hot_comment_LpLoading.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			errorMessageInfo.setVisibility(View.GONE);
			break;
		case 2:
			hot_comment_LpLoading.setVisibility(View.GONE);
			// After a refresh the list is swapped for the error view with a retry. After a
			// load-more the list stays and only a toast appears.
			if (isRel) {
				mListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				errorMessageInfo.CurrentNoNetAndNo("");
				errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Retry shows the indicator, hides the list and error views, then
								// reloads as a refresh.
								hot_comment_LpLoading.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
								errorMessageInfo.setVisibility(View.GONE);
								initData(true, false);
							}
						});
			} else {
				mListView.setVisibility(View.VISIBLE);
				// The reply can arrive after the fragment is detached, when getActivity returns
				// null; the toast is skipped then.
				if (getActivity() != null)
				Toas.ShowInfo(getActivity(), getActivity().getResources().getString(R.string.Net_work_error));
			}
			break;
		case 3:
			hot_comment_LpLoading.setVisibility(View.GONE);
			if (isRel) {
				mListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				// The no-data view gets the same retry handling as the network error view.
				errorMessageInfo.CurrentNoDataAndYes("没有找到相关信息！", new View.OnClickListener() {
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
				Toas.ShowInfo(getActivity(), getActivity().getResources().getString(R.string.public_no_data));
			}
			break;
		}
	}
	
}
