/*
 * Status part of a reply. The callers shown here read bussinessCode as text from the raw JSON and
 * compare it with "200" and AppConfigs codes.
 */
package com.bralabex.gksq.https;

import java.io.Serializable;

/**
 * 应答结果：bussinessCode 200 成功，109 需重新登录，220 手机号已存在
 */
public class Result implements Serializable {

	private static final long serialVersionUID = 1L;
	private int bussinessCode;
	private String msg;

	public int getBussinessCode() {
		return bussinessCode;
	}

	public String getMsg() {
		return msg;
	}
}
