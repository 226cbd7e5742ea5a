/*
 * Handout entry with an id, a display name and a url. Videoinfo holds a list of these in notes.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;

/** 讲义实体类 */
public class NotesInfo implements Serializable {

	private String id;
	private String name;
	private String url;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

}
