/*
 * Wraps a list of course entries together with a remarks string.
 */
package com.bralabex.gksq.bean;

import java.util.List;

/** 课程列表实体类 */
public class FreeVoideInfo {

	private List<FreeVoideitemInfo> courseList;
	private String remarks;

	public List<FreeVoideitemInfo> getCourseList() {
		return courseList;
	}

	public String getRemarks() {
		return remarks;
	}

}
