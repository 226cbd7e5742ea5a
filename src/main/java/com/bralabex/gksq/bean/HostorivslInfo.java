/*
 * Read-only data holder shared by contest, report and comment rows; only status can change.
 * stopedRaceAdapter compares status with the strings 30 and 10, so it stays text.
 */
package com.bralabex.gksq.bean;

/** 竞赛 / 历史报告 / 热门评论条目（status："0" 未开始，"10"，"30" 已结束） */
public class HostorivslInfo {

	private String id;
	private String name;
	private String title;
	private String type;
	private String typeName;
	private String status;
	private String updateDate;
	private String hits;
	/**
	 * Question and right counts are strings and need parsing before computing a ratio.
	 */
	private String quesCount;
	private String rightCount;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public String getHits() {
		return hits;
	}

	public String getQuesCount() {
		return quesCount;
	}

	public String getRightCount() {
		return rightCount;
	}

}
