/*
 * Shows the signed-in user's list of submitted items with their feedback status, loaded from a
 * remote service ten rows at a time into a pull-to-refresh list. Refresh and load-more callbacks
 * call initData, which parses the JSON reply into BookListInfo rows and appends them to a list
 * shared with the adapter. HindLayout then chooses between the list, a network error view and an
 * empty view. Tapping a row branches on its status: it shows a toast, fetches details for
 * FeedBackInfoActivity, or opens CommentTopicActivity for a result. A successful comment result
 * sets that row's status back to "0".
 */
package com.bralabex.gksq.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.shizhefei.fragment.LazyFragment;
import com.wang.avi.AVLoadingIndicatorView;
import com.wb.ui.view.XListView;
import com.wb.ui.view.XListView.IXListViewListener;
import com.bralabex.gksq.adapter.feedBackAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.BookListInfo;
import com.bralabex.gksq.bean.VidoInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.CommentTopicActivity;
import com.bralabex.gksq.ui.FeedBackInfoActivity;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.ErrorMessageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class commentFeedBack extends LazyFragment implements OnItemClickListener,
		IXListViewListener {

	private XListView mListView;// 数据展示

	private ErrorMessageInfo errorMessageInfo;
	/**
	 * Backing list shared with the adapter; it is only assigned once and then changed in place, so
	 * notifyDataSetChanged on the adapter sees every change.
	 */
	private List<BookListInfo> mHostorivslInfos;
	private feedBackAdapter mAdapter;
	private AVLoadingIndicatorView hot_comment_LpLoading;
	private CustPrpgressLoad custPrpgressLoad;
	/**
	 * Position of the row last sent to CommentTopicActivity, read back in onActivityResult to
	 * update that row.
	 */
	private int cuurentIten;
	/**
	 * Next page number to request; onRefresh resets it to 1 and each successfully parsed reply
	 * advances it by one.
	 */
	private int CurrentPage=1;
	private String Type;
	private String bussType;
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.public_book_view);
		// Both values come from the bundle the hosting pager attaches before this fragment's view
		// is created.
		Type = getArguments().getString("Type");
		bussType = getArguments().getString("bussType");
		initView();
	}

	private void initView() {
		mHostorivslInfos = new ArrayList<>();
		mListView = (XListView) findViewById(R.id.publicbook_view);
		hot_comment_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.publicbook_LpLoading);
		errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.publicbook_errorMessageInfo1);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setDivider(null);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setAutoLoadEnable(true);
		mListView.setRefreshTime(getTime());
		mListView.setDividerHeight(PhoneUtils.dip2px(getActivity(), 5));
		mAdapter = new feedBackAdapter(mHostorivslInfos,getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		mListView.autoRefresh();
		custPrpgressLoad = new CustPrpgressLoad(getActivity(), "加载中");
	}

	/**
	 * Requests page CurrentPage, size 10, for the current user. isRe marks a refresh: the list is
	 * cleared before new rows are appended, and errors replace the list with a full error view
	 * instead of a toast.
	 */
	private void initData(final boolean isRe, final boolean isLoad) {
		Data date = new Data();
		date.setUserId(mApp.getUserInfo(getActivity()).getId());
		date.setPageNo(CurrentPage+"");
		date.setPageSize("10");

		MeshInfo mInfo = new MeshInfo(mApp.getHeader(getActivity(), "ems",
				"UserDetailService", "findMyDetailPage"), new Body(date));
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put("jsonData", GsonTools.GsonToString(mInfo));
		HttpTools.HttpPostImage("http://203.0.113.55:8080/OfficialExam/app/api", mRequestParams,
				new AsyncHttpResponseHandler() {
					@Deprecated
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						HindLayout(2, isRe);
						onLoad();
					}

					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// The status code is read from body.result.bussinessCode; on "200" the
						// rows are at body.data.
						String bussinessCode = GsonTools.getJsonData(
								GsonTools.getJsonData(
										GsonTools.getJsonData(content, "body"),
										"result"), "bussinessCode");
						if (bussinessCode.equals("200")) {
							String data = GsonTools.getJsonData(
									GsonTools.getJsonData(content, "body"),
									"data");
							try {
								Gson gson = new Gson();
								List<BookListInfo> list = gson
										.fromJson(data,
												new TypeToken<List<BookListInfo>>() {
												}.getType());
								if (isRe)// 是否是刷新动作
								{
									try {
										mHostorivslInfos.clear();
									} catch (Exception e) {
									}

								}
								// The counter only moves after parsing succeeds, so a failed
								// load-more asks for the same page again.
								CurrentPage++;
								mHostorivslInfos.addAll(list);
								// Example with 23 items: pages 1 and 2 return 10 rows and keep
								// load-more on; page 3 returns 3 rows, so load-more is turned off
								// and CurrentPage ends at 4.
								if (list.size() == 10) {
									mListView.setPullLoadEnable(true);
								} else {
									mListView.setPullLoadEnable(false);
								}
								onLoad();
								mAdapter.notifyDataSetChanged();
								HindLayout(1, isRe);
							} catch (Exception e) {
								HindLayout(2, isRe);
								onLoad();
							}
						} else if (bussinessCode.equals(AppConfigs.ERRORJSON)) {
							HindLayout(2, isRe);
							onLoad();
						} else if (bussinessCode.equals(AppConfigs.UserDown)) {
							onLoad();
							UserDownUtils.LoadLogin(getActivity());
						} else {
							// Any other code is shown as "no data".
							HindLayout(3, isRe);
							onLoad();
						}
					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BookListInfo mBookListInfo = (BookListInfo) parent
				.getItemAtPosition(position);
		// Status "0" only shows a toast, "1" fetches details once the network check passes, and
		// "2" opens the comment screen; any other value does nothing.
		if (mBookListInfo.getStatus().equals("0")) {
			Toas.ShowInfo(getActivity(), "暂时无反馈！");
			// 暂时无反馈
		} else if (mBookListInfo.getStatus().equals("1")) {
			if (PhoneUtils.checkNetwork(getActivity(), true)) {
				getBookInfo(mBookListInfo);
			}
		} else if (mBookListInfo.getStatus().equals("2")) {
			// 提交评论
			cuurentIten = position;
			// The position is stored so the result handler can find this row; request code 56 must
			// match the case in onActivityResult.
			Intent mIntent=new Intent();
			mIntent.putExtra("bookId", mBookListInfo.getBookId());
			mIntent.putExtra("id", mBookListInfo.getId());
			mIntent.putExtra("mBookListInfo", mBookListInfo);
			mIntent.setClass(getActivity(), CommentTopicActivity.class);
			startActivityForResult(mIntent, 56);
		}
	}

	/**
	 * Fetches one row's details by id and keeps the progress dialog open until either callback
	 * closes it. On "200" the body.data object becomes a VidoInfo passed to FeedBackInfoActivity;
	 * otherwise a busy message (JSON error code) or the server's msg is shown.
	 */
	private void getBookInfo(BookListInfo bookListInfo) {

		custPrpgressLoad.show();
		Data date = new Data();
		date.setId(bookListInfo.getId());
		date.setUserId(mApp.getUserInfo(getActivity()).getId());
		MeshInfo mInfo = new MeshInfo(mApp.getHeader(getActivity(), "ems",
				"UserDetailService", "findMyDetailById"), new Body(date));

		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put("jsonData", GsonTools.GsonToString(mInfo));
		HttpTools.HttpPostImage("http://203.0.113.55:8080/OfficialExam/app/api", mRequestParams,
				new AsyncHttpResponseHandler() {
					@Deprecated
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						custPrpgressLoad.diss();
						Toas.ShowInfo(getActivity(), "服务器繁忙，请稍后尝试！");
					}

					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						custPrpgressLoad.diss();
						String bussinessCode = GsonTools.getJsonData(GsonTools.getJsonData(
								GsonTools.getJsonData(content, "body"),
								"result"), "bussinessCode");
						String msg = GsonTools.getJsonData(GsonTools.getJsonData(
								GsonTools.getJsonData(content, "body"),
								"result"), "msg");
						if (bussinessCode.equals("200")) {
							String data = GsonTools.getJsonData(
									GsonTools.getJsonData(content, "body"),
									"data");
							VidoInfo mVidoInfo = GsonTools
									.getBean(data, VidoInfo.class);

							Intent mIntent = new Intent();
							mIntent.putExtra("video", mVidoInfo);
							mIntent.setClass(getActivity(),
									FeedBackInfoActivity.class);
							startActivity(mIntent);

						} else if (bussinessCode.equals(AppConfigs.ERRORJSON)) {
							Toas.ShowInfo(getActivity(),
									"服务器繁忙，请稍后尝试！");
						} else {
							Toas.ShowInfo(getActivity(), msg);
						}
					}
				});
	}

	/**
	 * Formats the current time as month-day hour:minute in the China locale for the list's
	 * last-refresh label.
	 */
	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}

	@Override
	public void onRefresh() {
		// Resetting the page before the request makes every refresh start from page 1.
		CurrentPage=1;
		initData(true, false);
	}

	@Override
	public void onLoadMore() {
		initData(false, true);
	}

	/**
	 * Called on every outcome, so whichever of the refresh or load-more indicators is running gets
	 * stopped and the label is updated.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getTime());
	}

	/**
	 * 
	 * @param type
	 *            1显示listview 2，没有网络 3，没有数据
	 */
	private void HindLayout(int type, boolean isRel) {
		// isRel decides how errors appear. During a refresh the list is hidden and
		// errorMessageInfo offers a retry that shows the loader and calls initData as a refresh.
		// During load-more the existing rows stay visible and only a toast appears.
		switch (type) {
		case 1: // 正常的
			hot_comment_LpLoading.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			errorMessageInfo.setVisibility(View.GONE);
			break;
		case 2: // 停止网络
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
				// getActivity can be null once the fragment is detached, and the reply may arrive
				// after that.
				if (getActivity() != null) {
					Toas.ShowInfo(getActivity(), getActivity().getResources().getString(
							R.string.Net_work_error));// 提示
				}
			}

			break;
		case 3: // 没有数据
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
				Toas.ShowInfo(getActivity(), getActivity().getResources().getString(
						R.string.public_no_data));// 提示
			}

			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 56 updates a row; a cancelled comment screen leaves the
		// row unchanged.
		if (resultCode==Activity.RESULT_OK) {
			switch (requestCode) {
			case 56:
				// The stored click position is reduced by one to index mHostorivslInfos, while
				// updataItem receives the unadjusted position.
				mHostorivslInfos.get(cuurentIten - 1).setStatus("0");
				mAdapter.updataItem(mListView, cuurentIten);
				break;
			}
		}
	}
}
