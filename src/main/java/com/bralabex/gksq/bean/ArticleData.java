/*
 * Read-only holder for an article's content and copyfrom text; it has no setters.
 */
package com.bralabex.gksq.bean;

/** 资讯正文（HotInfo.articleData） */
public class ArticleData {

	private String content;
	private String copyfrom;

	public String getContent() {
		return content;
	}

	public String getCopyfrom() {
		return copyfrom;
	}

}
