/*
 * Pairs an int flags value with a content string. Both are set in the single constructor and can
 * be changed through setters.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;

public class Values implements Serializable
{

	private String Content;
	private int flags;
	
	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public Values(int flags, String content) {
		super();
		this.flags = flags;
		Content = content;
	}

}
