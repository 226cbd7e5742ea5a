/*
 * Full course detail: descriptive text, price and times, purchase state, and nested lists of
 * teachers, handouts, video or document items, course hours and comments. status and isPay are the
 * only fields with setters, so they are the only ones callers can update after the object is
 * built. Serializing the object carries every nested list along, so each element type must be
 * Serializable; TeacherInfo, NotesInfo and VidoInfo are.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;
import java.util.List;

/** 课程详情实体类（need 为 1 时需要收货地址） */
public class Videoinfo implements Serializable {

	private String id;
	private String name;
	private String content;
	private String price;
	private String imageSrc;
	private String status;
	private String isPay;
	/**
	 * need is an int, not a String, so a missing value reads as 0 rather than null, and only the
	 * value 1 asks for an address.
	 */
	private int need;
	private String startTime;
	private String endTime;
	private String period;
	private String count;
	private String num;
	private String nums;
	/**
	 * The list getters return the stored list itself, or null if the field was never filled.
	 */
	private List<TeacherInfo> teacherList;
	private List<NotesInfo> notes;
	private List<VidoInfo> vido;
	/**
	 * courseHours and courseHoursList are separate lists of the same element type, and each getter
	 * returns only its own list.
	 */
	private List<CourseHoursInfo> courseHours;
	private List<CourseHoursInfo> courseHoursList;
	private List<CommentListInfo> commentList;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getPrice() {
		return price;
	}

	public String getImageSrc() {
		return imageSrc;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsPay() {
		return isPay;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public int getNeed() {
		return need;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getPeriod() {
		return period;
	}

	public String getCount() {
		return count;
	}

	public String getNum() {
		return num;
	}

	public String getNums() {
		return nums;
	}

	public List<TeacherInfo> getTeacherList() {
		return teacherList;
	}

	public List<NotesInfo> getNotes() {
		return notes;
	}

	public List<VidoInfo> getVido() {
		return vido;
	}

	public List<CourseHoursInfo> getCourseHours() {
		return courseHours;
	}

	public List<CourseHoursInfo> getCourseHoursList() {
		return courseHoursList;
	}

	public List<CommentListInfo> getCommentList() {
		return commentList;
	}

}
