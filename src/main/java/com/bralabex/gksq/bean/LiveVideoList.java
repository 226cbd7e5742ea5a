/*
 * Read-only data holder for one live course entry: name, image, price, counts, status, isOld and
 * start time, all kept as strings with no setters.
 */
package com.bralabex.gksq.bean;

/** 直播课程列表条目 */
public class LiveVideoList {

	private String id;
	private String name;
	private String imageSrc;
	private String status;
	private String price;
	private String count;
	private String num;
	private String nums;
	private String isOld;
	private String startTime;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageSrc() {
		return imageSrc;
	}

	public String getStatus() {
		return status;
	}

	public String getPrice() {
		return price;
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

	public String getIsOld() {
		return isOld;
	}

	public String getStartTime() {
		return startTime;
	}

}
