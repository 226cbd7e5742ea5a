/*
 * Exam category made of three read-only strings: id, full name and short name.
 */
package com.bralabex.gksq.bean;

/** 考试类别实体类 */
public class LoopInfo {

	private String id;
	private String name;
	private String shortName;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getShortName() {
		return shortName;
	}

}
