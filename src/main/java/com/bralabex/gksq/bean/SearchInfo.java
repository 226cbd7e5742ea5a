/*
 * One search hit: the problem text, its knowsName and quesModelName labels, and the question id.
 */
package com.bralabex.gksq.bean;

/** 试题搜索结果条目 */
public class SearchInfo {

	private String id;
	private String problem;
	private String knowsName;
	private String quesModelName;

	public String getId() {
		return id;
	}

	public String getProblem() {
		return problem;
	}

	public String getKnowsName() {
		return knowsName;
	}

	public String getQuesModelName() {
		return quesModelName;
	}

}
