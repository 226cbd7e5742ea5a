/*
 * Holds a row type that is fixed once in the constructor and cannot be changed afterwards.
 */
package com.bralabex.gksq.bean;

/** 首页列表行类型：1 顶部，2 内容，其他为底部 */
public class MyBean {

	private int type;

	public MyBean(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

}
