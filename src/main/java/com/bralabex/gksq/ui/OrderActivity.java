/*
 * Shows the signed-in user's orders in a pull-to-refresh, load-more list and lets the user cancel
 * or pay for orders whose status is "10". Each list request builds a Data, Body and MeshInfo
 * envelope for OrderService.myOrder, posts it as a JSON form field, and unwraps body, result and
 * bussinessCode from the reply. getData, onLoad and HindLayout share the list, adapter, page
 * counter and the loader, list and error views. initView ends with autoRefresh, so the first page
 * arrives through onRefresh. Item actions send their own requests or call PayUtils, then change
 * one row through the adapter without reloading the list.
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
import com.bralabex.gksq.adapter.orderAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.OrderInfo;
import com.bralabex.gksq.callback.PayCall;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.payTools.PayUtils;
import com.bralabex.gksq.tools.ActionSheetDialog;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.AlertDialog;
import com.bralabex.gksq.view.ErrorMessageInfo;
import com.bralabex.gksq.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

/**
 * 订单列表
 */

@SuppressLint("NewApi")
public class OrderActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	

	/**
	 * Same list instance that initView hands to orderAdapter; getData clears it or appends to it
	 * and then notifies the adapter, so it must never be replaced by a new list.
	 */
	private List<OrderInfo> mBrushs;

	private XListView mListView;

	private orderAdapter mAdapter;

	private AVLoadingIndicatorView hot_comment_LpLoading;
	private ErrorMessageInfo errorMessageInfo;
	/**
	 * Next page to request. onRefresh resets it to 1 and each parsed success adds one, so after a
	 * first page the next load-more asks for page 2.
	 */
	private int currentPage = 1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		initView();
	}

	/**
	 * isRe is true for a refresh, where the list is replaced and failures fill the screen, and
	 * false for load-more, where pages are appended and failures only toast.
	 */
	private void getData(final boolean isRe, boolean isLoad) {
		Data data = new Data();
		data.setUserId(mApp.getUserInfo(this).getId());
		data.setPageNo(currentPage + "");
		// Fixed page size of 10; the size check further down relies on this value to decide
		// whether more pages may exist.
		data.setPageSize("10");
		Body body = new Body(data);
		MeshInfo info = new MeshInfo(mApp.getHeader(this, "ems",
				"OrderService", "myOrder"), body);
		RequestParams params = new RequestParams();
		// The whole envelope travels as one form field named jsonData.
		params.put("jsonData", GsonTools.GsonToString(info));
		// 调用访问网络方法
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
						// The reply is unwrapped in steps: body holds result, result holds
						// bussinessCode and msg, and body also holds the data array.
						String body = GsonTools.getJsonData(content,
								"body");
						String result = GsonTools.getJsonData(body,
								"result");
						String bussinessCode = GsonTools.getJsonData(result,
								"bussinessCode");

						if (bussinessCode.equals("200")) {
							String returns = GsonTools.getJsonData(body,
									"data");
							try {
								Gson gson = new Gson();
								// A missing data value makes fromJson return null, so the size
								// call below throws and the catch shows the no-data state.
								List<OrderInfo> brushs = gson
										.fromJson(
												returns,
												new TypeToken<List<OrderInfo>>() {
												}.getType());
								// The old rows are dropped only after a successful parse, so a
								// failed refresh leaves the previous list in place.
								if (isRe) {
									try {
										mBrushs.clear();
									} catch (Exception e) {
									}
								}
								// More pages are assumed only when a full page came back: 10 rows
								// keep load-more on, while 7 rows turn it off.
								if (brushs.size() > 9) {
									mListView.setPullLoadEnable(true);
								} else {
									mListView.setPullLoadEnable(false);
								}
								currentPage++;
								mBrushs.addAll(brushs);
								mAdapter.notifyDataSetChanged();
								onLoad();
								HindLayout(1, isRe);
							} catch (Exception e) {
								onLoad();
								HindLayout(3, isRe);
							}

						} else if (bussinessCode.equals(AppConfigs.ERRORJSON)) {
							onLoad();
							HindLayout(2, isRe);

						} else if (bussinessCode.equals(AppConfigs.UserDown)) {
							// An expired session goes straight to the login screen without
							// updating the list views.
							UserDownUtils.LoadLogin(OrderActivity.this);
						} else {
							// Any other code is treated as no data.
							onLoad();
							HindLayout(3, isRe);
						}
					}

				});
	}

	private void initView() {
		mBrushs = new ArrayList<OrderInfo>();
		mListView = (XListView) findViewById(R.id.tab_list_view);
		hot_comment_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.tab_LpLoading);
		errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.tab_errorMessageInfo1);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setAutoLoadEnable(true);
		// 2 is View.OVER_SCROLL_NEVER, which turns off the over-scroll glow.
		mListView.setOverScrollMode(2);
		mListView.setDivider(null);
		// No divider is drawn, but the divider height still leaves a 10dp gap between cards.
		mListView.setDividerHeight(PhoneUtils.dip2px(this, 10.0F));
		mListView.setRefreshTime(getTime());
		mAdapter = new orderAdapter(mBrushs, this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		// Starts the first load through onRefresh, so the page counter is reset before the first
		// request.
		mListView.autoRefresh();
	}

	@Override
	protected void onStart() {
		super.onStart();
		TitleBar titleBar = (TitleBar) findViewById(R.id.tab_paper_tb);

		titleBar.ShowLeft("订单详情", R.drawable.public_back_bg, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		final OrderInfo flowInfo = (OrderInfo) parent.getItemAtPosition(position);
		// Only orders with status "10" get the cancel and pay actions; taps on other orders do
		// nothing.
		if(flowInfo.getOrderStatus().equals("10")) {
			new ActionSheetDialog(OrderActivity.this).builder().setTitle("选择方式")
			.setCancelable(false)
			.addSheetItem("取消订单", ActionSheetDialog.SheetItemColor.Red,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							new AlertDialog(OrderActivity.this).builder().setTitle("温馨提示")
							.setMsg("您是否确认取消改订单？")
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Cancelling needs a second confirmation; the position is
									// passed on so that row can be relabelled afterwards.
									DeleteOrder(flowInfo.getId(), position);
								}
							})
							.setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
						}
					})
					.addSheetItem("继续支付", ActionSheetDialog.SheetItemColor.Red,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// In this dialog the pay action is on the negative button and
									// cancel is on the positive one, and the prompt shows the
									// order's money value.
									new AlertDialog(OrderActivity.this).builder().setTitle("温馨提示")
									.setMsg("您确定花费"+flowInfo.getMoney()+"元购买？")
									.setNegativeButton("支付", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Againpay(flowInfo, position);
										}
									})
									.setPositiveButton("取消", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									}).show();
								}
							}).show();
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 before the request makes the reply replace the list instead of
		// appending to it.
		currentPage = 1;
		getData(true, false);
	}

	@Override
	public void onLoadMore() {
		// Requests whatever page currentPage holds, which a successful load has already moved past
		// the last shown page.
		getData(false, true);
	}

	/**
	 * Stops both indicators and stamps the refresh time after every reply except a session expiry.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getTime());
	}

	/**
	 * falg selects the screen state: 1 shows the list, 2 a network error, 3 no data. isRel picks a
	 * full-screen message with retry for refreshes or a toast over the kept list for load-more.
	 */
	private void HindLayout(int falg, boolean isRel) {
		switch (falg) {
		// 调用显示数据
		case 1:
			hot_comment_LpLoading.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			errorMessageInfo.setVisibility(View.GONE);
			break;

		// 网络错误
		case 2:
			hot_comment_LpLoading.setVisibility(View.GONE);
			if (isRel) {
				mListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				// The retry prompt is set up through two calls, one with empty text and one with a
				// message and a click handler.
				errorMessageInfo.CurrentNoNetAndNo("");
				errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								hot_comment_LpLoading.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
								errorMessageInfo.setVisibility(View.GONE);
								// Retry does not reset currentPage; it requests whatever page the
								// counter holds, as a refresh.
								getData(true, false);
							}
						});
			} else {
				mListView.setVisibility(View.VISIBLE);
				Toas.ShowInfo(this, getResources().getString(
						R.string.Net_work_error));
			}
			break;

		// 服务器无数据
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
								getData(true, false);
							}
						});
			} else {
				mListView.setVisibility(View.VISIBLE);
				Toas.ShowInfo(this, getResources()
						.getString(R.string.public_no_data));
			}
			break;
		}
	}

	/**
	 * Month-day and 24-hour time with zero-padded fields, used as the list's last-refresh label.
	 */
	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}

	/**
	 * Sends OrderService.removeOrder for one order id under a progress dialog, which is closed
	 * when a reply arrives or the request fails.
	 */
	private void DeleteOrder(String id, final int postion) {
		ShowProgressDialog("请稍等");
		Data data = new Data();
		data.setId(id);
		Body body = new Body(data);
		MeshInfo info = new MeshInfo(mApp.getHeader(this, "ems",
				"OrderService", "removeOrder"), body);
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(info));
		// 调用访问网络方法
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						CloseProgressDialog();
						ToastS(getResources().getString(
								R.string.Net_work_error));
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);
						CloseProgressDialog();
						String body = GsonTools.getJsonData(content,
								"body");
						String result = GsonTools.getJsonData(body,
								"result");
						String bussinessCode = GsonTools.getJsonData(result,
								"bussinessCode");
						if (bussinessCode.equals("200")) {
							ToastS("取消订单成功！");
							// On success only the row at the given position is relabelled; the
							// order stays in mBrushs and nothing is fetched again.
							mAdapter.updateAdapteritem(mListView, postion, "订单取消");
						} else if (bussinessCode.equals(AppConfigs.ERRORJSON)) {
							ToastS(getResources().getString(
									R.string.Net_work_error));
						} else if (bussinessCode.equals(AppConfigs.UserDown)) {
							UserDownUtils.LoadLogin(OrderActivity.this);
						} else {
							// For any other code the server's own msg text is shown.
							String megs = GsonTools.getJsonData(result,
									"msg");
							ToastS(megs);
						}
					}
				});
	}
	
	
	/**
	 * Starts payment for an existing order through PayUtils; the callback relabels the row on
	 * success or shows the error text it returns.
	 */
	private void Againpay(final OrderInfo info, final int postion) {
		PayUtils payUtils = new PayUtils(this);
		payUtils.pay(info);
		payUtils.setIsPay(new PayCall() {
			
			@Override
			public void IsPay(boolean isBo, OrderInfo flowinfo, String Error) {
				if(isBo) {
					mAdapter.updateAdapteritem(mListView, postion, "交易成功");
				}else {
					ToastS(Error);
				}
			}
		});
	}
	
}
