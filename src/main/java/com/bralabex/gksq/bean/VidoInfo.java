/*
 * Video or document item inside a course. id, name and url have setters, so an item can be built
 * by hand as well as read in; video, detail and bookName are read-only.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;

/** 视频 / 文档实体类 */
public class VidoInfo implements Serializable {

	private String id;
	private String name;
	private String url;
	private String video;
	private String detail;
	private String bookName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVideo() {
		return video;
	}

	public String getDetail() {
		return detail;
	}

	public String getBookName() {
		return bookName;
	}

}
