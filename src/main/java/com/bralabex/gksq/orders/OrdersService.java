// Route: POST jsonData, header ("ems", "OrderService", "addOrder"); data keys: userId, bussId, bussType, money, name, type (when webType given) + the form's keys (name, sex, phone, station, candidatesNum, place, address).
package com.bralabex.gksq.orders;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.OrderInfo;
import com.bralabex.gksq.callback.OrdersInters;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.R;

/**
 * 下单。
 * 调用：ems / OrderService / addOrder，data 为附加信息（报名或收货表单，可为空 Data）再加上
 * userId、bussId、bussType（"10" 图书、"20" 课程、"30" 直播、"40" 面授、"50" 批改）、
 * money（价格）、type（webType，非空时；商品的 type，如 "20" 电子书）、
 * name（表单未填姓名时为商品名；填了时是报名人/收货人姓名）。
 * 回复 body.data 为 OrderInfo：orderStatus "10"（待支付）时回调 AddOrders(true, 订单)，
 * 由调用方去支付；其它状态（服务器已按免费或已购买处理）回调 AddOrders(false, 订单)。
 * 失败时只提示，不回调。回调在回复到达时进行，所以 setOrder 可在 AddOrder 之后调用。
 */
public class OrdersService {

	private Context mContext;
	/**
	 * Optional listener. When it is null, a successful order reply is dropped without any notice.
	 */
	private OrdersInters mOrdersInters;

	public OrdersService(Context context) {
		this.mContext = context;
	}

	public void setOrder(OrdersInters ordersInters) {
		this.mOrdersInters = ordersInters;
	}

	public void AddOrder(String bussId, String name, String bussType, String price,
			Data data, String webType) {
		// The caller's data object is changed in place, so reusing it for another call carries
		// these keys along.
		data.setUserId(mApp.getUserInfo(mContext).getId());
		data.setBussId(bussId);
		data.setBussType(bussType);
		data.setMoney(price);
		// A null or empty webType leaves type unset, so any type the form already set is kept.
		if (webType != null && !webType.equals("")) {
			data.setType(webType);
		}
		// 表单里的姓名（报名人/收货人）优先，没有时填商品名
		if (!new Gson().toJsonTree(data).getAsJsonObject().has("name")) {
			data.setName(name);
		}
		MeshInfo info = new MeshInfo(mApp.getHeader(mContext, "ems", "OrderService",
				"addOrder"), new Body(data));
		RequestParams params = new RequestParams();
		// The whole envelope travels as a single form field named jsonData.
		params.put("jsonData", GsonTools.GsonToString(info));
		HttpTools.HttpPostImage(AppConfigs.HTTP_IP, params,
				new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toas.ShowInfo(mContext, mContext.getResources().getString(
								R.string.Net_work_error));
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						String body = GsonTools.getJsonData(content, "body");
						String result = GsonTools.getJsonData(body, "result");
						String code = GsonTools.getJsonData(result, "bussinessCode");
						// The code arrives as text, so a 200 bussinessCode is compared as "200".
						if (code.equals("200")) {
							OrderInfo orderInfo = GsonTools.getBean(GsonTools.getJsonData(body, "data"), OrderInfo.class);
							// A 200 reply without a readable data object is reported like a
							// network error.
							if (orderInfo == null) {
								Toas.ShowInfo(mContext, mContext.getResources().getString(
										R.string.Net_work_error));
							} else if (mOrdersInters != null) {
								// Gives true only for orderStatus "10", meaning the caller should
								// go on to pay. Any other status, including null, gives false
								// because "10".equals(null) is false.
								mOrdersInters.AddOrders("10".equals(orderInfo.getOrderStatus()),
										orderInfo);
							}
						} else if (code.equals(AppConfigs.ERRORJSON)) {
							Toas.ShowInfo(mContext, mContext.getResources().getString(
									R.string.Net_work_error));
						} else if (code.equals(AppConfigs.UserDown)) {
							// The session has ended, so control moves to the login flow and
							// AddOrders is not called.
							UserDownUtils.LoadLogin(mContext);
						} else {
							// Any other code shows the server's msg text.
							Toas.ShowInfo(mContext, GsonTools.getJsonData(result, "msg"));
						}
					}
				});
	}
}
