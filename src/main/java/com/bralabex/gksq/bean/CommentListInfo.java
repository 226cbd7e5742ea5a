/*
 * Data holder for one comment: the business id and type it belongs to, its text, its date and its
 * author. bussId and bussType have setters but no getters. Serializable lets it go into an Intent
 * extra.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;

/** 学员评论实体类 */
public class CommentListInfo implements Serializable {

	private String bussId;
	private String bussType;
	private String content;
	private String createDate;
	private UserInfo user;

	public void setBussId(String bussId) {
		this.bussId = bussId;
	}

	public void setBussType(String bussType) {
		this.bussType = bussType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

}
