/*
 * Share-reduction settings made of upperLimit, cycleName and timePoint, all stored as unparsed
 * strings with getters only.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;

/** 分享减免配置 */
public class ReductionDeploy implements Serializable {

	private String upperLimit;
	private String cycleName;
	private String timePoint;

	public String getUpperLimit() {
		return upperLimit;
	}

	public String getCycleName() {
		return cycleName;
	}

	public String getTimePoint() {
		return timePoint;
	}

}
