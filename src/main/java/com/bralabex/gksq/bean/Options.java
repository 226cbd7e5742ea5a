/*
 * One answer option of a question. isRight is a string, so compare it as text rather than treating
 * it as a boolean.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;

/** 试题选项实体类 */
public class Options implements Serializable {

	private String id;
	private String content;
	private String isRight;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getIsRight() {
		return isRight;
	}

}
