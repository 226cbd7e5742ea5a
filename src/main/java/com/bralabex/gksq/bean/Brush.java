/*
 * Tree node for knowledge points or papers. knowsList holds child nodes of the same type, and the
 * paper statistics come from ParperInfo.
 */
package com.bralabex.gksq.bean;

import java.util.List;

/** 知识点 / 试卷节点（knowsList 为下级节点），试卷统计字段继承自 ParperInfo */
public class Brush extends ParperInfo {

	private String id;
	private String name;
	private String isLeaf;
	private String grade;
	private String count;
	private int timeLong;
	private int knowsQuestion;
	private int answersQuestion;
	/**
	 * setKnowsList lets a caller attach or replace the children of this node.
	 */
	private List<Brush> knowsList;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIsLeaf() {
		return isLeaf;
	}

	public String getGrade() {
		return grade;
	}

	public String getCount() {
		return count;
	}

	public int getTimeLong() {
		return timeLong;
	}

	public int getKnowsQuestion() {
		return knowsQuestion;
	}

	public int getAnswersQuestion() {
		return answersQuestion;
	}

	public List<Brush> getKnowsList() {
		return knowsList;
	}

	public void setKnowsList(List<Brush> knowsList) {
		this.knowsList = knowsList;
	}

}
