/*
 * Order read from the body.data of addOrder and payOrder replies. OrdersService compares
 * orderStatus with "10" to decide whether payment is needed, and PayUtils sends id, orderNo and
 * money back to the server.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;

/** 订单实体类（orderStatus 为 "10" 时未支付） */
public class OrderInfo implements Serializable {

	private String id;
	private String orderNo;
	private String orderStatus;
	private String orderType;
	private String bussName;
	private String money;

	public String getId() {
		return id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getBussName() {
		return bussName;
	}

	public String getMoney() {
		return money;
	}

}
