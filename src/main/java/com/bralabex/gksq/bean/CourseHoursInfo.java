/*
 * Read-only data holder for one lesson: its name, video source, home number and broadcast times,
 * all kept as strings. Serializable lets it travel in an Intent extra.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;

/** 课时实体类（isOld 为 "30" 时是录播） */
public class CourseHoursInfo implements Serializable {

	private String id;
	private String name;
	private String vidoSrc;
	private String isOld;
	private String homeNumber;
	private String broadcastDate;
	private String startTime;
	private String endTime;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getVidoSrc() {
		return vidoSrc;
	}

	public String getIsOld() {
		return isOld;
	}

	public String getHomeNumber() {
		return homeNumber;
	}

	public String getBroadcastDate() {
		return broadcastDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

}
