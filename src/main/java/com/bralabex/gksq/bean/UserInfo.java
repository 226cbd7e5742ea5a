/*
 * Logged-in user profile. Only name, isNoExam and examName have setters, so these are the fields
 * callers can change after login; id and mobile keep the values they were built with. NoteList
 * nests this class, which is why it must stay Serializable.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;

/** 登录用户（与登录返回的 https.Data 为同一 JSON；isNoExam 为 "0" 时需选择考试） */
public class UserInfo implements Serializable {

	private String id;
	private String name;
	private String mobile;
	private String isNoExam;
	private String examName;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getIsNoExam() {
		return isNoExam;
	}

	public void setIsNoExam(String isNoExam) {
		this.isNoExam = isNoExam;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

}
