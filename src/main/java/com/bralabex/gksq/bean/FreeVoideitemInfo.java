/*
 * Read-only data holder for one course entry. isGratis is kept as a string flag, not a boolean.
 */
package com.bralabex.gksq.bean;

/** 课程列表条目（isGratis 为 "1" 时免费） */
public class FreeVoideitemInfo {

	private String id;
	private String name;
	private String nums;
	private String num;
	private String isGratis;
	private String imageSrc;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNums() {
		return nums;
	}

	public String getNum() {
		return num;
	}

	public String getIsGratis() {
		return isGratis;
	}

	public String getImageSrc() {
		return imageSrc;
	}

}
