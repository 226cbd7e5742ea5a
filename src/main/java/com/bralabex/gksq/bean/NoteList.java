/*
 * One note attached to a question through quesId, with its author nested as a UserInfo. Because
 * the class is Serializable, the nested UserInfo must be Serializable too, and it is.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;

/** 试题笔记实体类 */
public class NoteList implements Serializable {

	private String id;
	private String quesId;
	private String content;
	private String createDate;
	private String praise;
	private UserInfo user;

	public String getId() {
		return id;
	}

	public String getQuesId() {
		return quesId;
	}

	public String getContent() {
		return content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getPraise() {
		return praise;
	}

	public UserInfo getUser() {
		return user;
	}

}
