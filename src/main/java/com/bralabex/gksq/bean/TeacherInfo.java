/*
 * Lecturer shown on a course page, made of a name, content text and an image address. Videoinfo
 * keeps these in teacherList.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;

/** 讲师实体类 */
public class TeacherInfo implements Serializable {

	private String name;
	private String content;
	private String imageSrc;

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getImageSrc() {
		return imageSrc;
	}

}
