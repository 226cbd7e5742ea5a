/*
 * Describes one row: left and right image ids, a title, a show flag and an optional Class target.
 * The four-argument constructor leaves ClassName null, while the five-argument one also sets it.
 * Callers can therefore tell rows that have a target by a non-null getClassName.
 */
package com.bralabex.gksq.bean;

/**我的实体类*/
public class myInfo
{
	private int leftImageId;
	private String title;
	private boolean isShow;
	private int rightImageId;
	/**
	 * A raw Class reference, stored as given. It is null when the object is built with the
	 * four-argument constructor.
	 */
	private Class ClassName;
	
	public int getLeftImageId() {
		return leftImageId;
	}

	public void setLeftImageId(int leftImageId) {
		this.leftImageId = leftImageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	

	public int getRightImageId() {
		return rightImageId;
	}

	public void setRightImageId(int rightImageId) {
		this.rightImageId = rightImageId;
	}

	public Class getClassName() {
		return ClassName;
	}

	public void setClassName(Class className) {
		ClassName = className;
	}

	public myInfo(int leftImageId, String title, boolean isShow, int rightImageId) {
		super();
		this.leftImageId = leftImageId;
		this.title = title;
		this.isShow = isShow;
		this.rightImageId = rightImageId;
	}

	public myInfo(Class className, int leftImageId, String title, boolean isShow,
			int rightImageId) {
		super();
		ClassName = className;
		this.leftImageId = leftImageId;
		this.title = title;
		this.isShow = isShow;
		this.rightImageId = rightImageId;
	}

	
}
