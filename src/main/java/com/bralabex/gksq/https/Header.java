/*
 * Routing part of the envelope. OrdersService and PayUtils obtain it through mApp.getHeader with
 * values such as "ems", "OrderService" and "addOrder". It has no getters, so serialization is the
 * only thing that reads it.
 */
package com.bralabex.gksq.https;

import java.io.Serializable;

/**
 * 报文头：服务端按 module/service/method 分发请求
 */
public class Header implements Serializable {

	private static final long serialVersionUID = 1L;
	private String module;
	private String service;
	private String method;

	public Header(String module, String service, String method) {
		this.module = module;
		this.service = service;
		this.method = method;
	}
}
