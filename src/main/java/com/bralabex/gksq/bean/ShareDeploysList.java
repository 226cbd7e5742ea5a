/*
 * One share-reward setting that pairs bussTypeName with a money amount held as text.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;

/** 分享奖励配置 */
public class ShareDeploysList implements Serializable {

	private String bussTypeName;
	private String money;

	public String getBussTypeName() {
		return bussTypeName;
	}

	public String getMoney() {
		return money;
	}

}
