// Route: POST jsonData, header ("ems", "OrderService", "payOrder"), sent only after billing.Billing answers paid; data keys: userId, id (order id), orderNo, money.
package com.bralabex.gksq.payTools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.OrderInfo;
import com.bralabex.gksq.callback.PayCall;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.R;

import billing.Billing;

/**
 * 支付订单。
 * 先向支付渠道（billing.Billing）付款；未付成功时回调 IsPay(false, 订单, 提示)。
 * 付款成功后通知服务器：ems / OrderService / payOrder，data 为 userId、id（订单 id）、
 * orderNo、money；回复 200 时回调 IsPay(true, 订单, "支付成功")，订单取回复的 body.data
 * （OrderInfo），没有时用原订单；其它回复回调 IsPay(false, 订单, 提示)，109 转去重新登录。
 * 结果总在主线程稍后回调，所以 setIsPay 可在 pay 之后调用。
 */
public class PayUtils {

	private Context mContext;
	/**
	 * Optional listener; with none set, the payment outcome is discarded.
	 */
	private PayCall mPayCall;

	public PayUtils(Context context) {
		this.mContext = context;
	}

	public void setIsPay(PayCall payCall) {
		this.mPayCall = payCall;
	}

	public void pay(final OrderInfo orderInfo) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The boolean returned by Billing.pay on the main thread decides the branch. Only
				// true leads to the payOrder request.
				if (Billing.pay(orderInfo.getOrderNo(), orderInfo.getMoney())) {
					notifyServer(orderInfo);
				} else {
					result(false, orderInfo, "支付未完成，请稍后尝试！");
				}
			}
		});
	}

	/** 告诉服务器订单已支付 */
	private void notifyServer(final OrderInfo orderInfo) {
		// A new Data object ensures that only userId, id, orderNo and money are sent.
		Data data = new Data();
		data.setUserId(mApp.getUserInfo(mContext).getId());
		data.setId(orderInfo.getId());
		data.setOrderNo(orderInfo.getOrderNo());
		data.setMoney(orderInfo.getMoney());
		MeshInfo info = new MeshInfo(mApp.getHeader(mContext, "ems", "OrderService",
				"payOrder"), new Body(data));
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(info));
		HttpTools.HttpPostImage(AppConfigs.HTTP_IP, params,
				new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Billing.pay already returned true to reach this point, yet the listener
						// receives false with the network error text.
						result(false, orderInfo, mContext.getResources().getString(
								R.string.Net_work_error));
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						String body = GsonTools.getJsonData(content, "body");
						String result = GsonTools.getJsonData(body, "result");
						String code = GsonTools.getJsonData(result, "bussinessCode");
						if (code.equals("200")) {
							// Prefers the server's updated order, for example one with a new
							// orderStatus. If data is missing or cannot be read, the order that
							// was passed to pay is returned.
							OrderInfo paid = GsonTools.getBean(GsonTools.getJsonData(body, "data"), OrderInfo.class);
							result(true, paid != null ? paid : orderInfo, "支付成功");
						} else if (code.equals(AppConfigs.ERRORJSON)) {
							result(false, orderInfo, mContext.getResources().getString(
									R.string.Net_work_error));
						} else if (code.equals(AppConfigs.UserDown)) {
							// Like OrdersService, this branch goes to login and never calls IsPay.
							UserDownUtils.LoadLogin(mContext);
						} else {
							result(false, orderInfo, GsonTools.getJsonData(result, "msg"));
						}
					}
				});
	}

	private void result(boolean success, OrderInfo orderInfo, String msg) {
		// Every outcome passes through this method, so the null check on mPayCall is done in one
		// place.
		if (mPayCall != null) {
			mPayCall.IsPay(success, orderInfo, msg);
		}
	}
}
