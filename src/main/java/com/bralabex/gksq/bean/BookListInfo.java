/*
 * Data holder shared by several kinds of list entries, with every field kept as a string.
 * Implementing Serializable lets an instance go into an Intent extra or a Bundle. Only name,
 * price, isPay, bussType, type and status have setters; the other fields are read-only.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;

/** 图书 / 课程 / 反馈条目实体类 */
public class BookListInfo implements Serializable {

	/**
	 * All values are strings, so numeric ones such as price and count need parsing before any
	 * arithmetic.
	 */
	private String id;
	private String name;
	private String price;
	private String isPay;
	private String bussType;
	private String type;
	private String status;
	private String content;
	private String url;
	private String imageSrc;
	private String count;
	private String nums;
	private String num;
	private String teacherName;
	private String createDate;
	private String bookName;
	private String bookId;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIsPay() {
		return isPay;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public String getBussType() {
		return bussType;
	}

	public void setBussType(String bussType) {
		this.bussType = bussType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public String getImageSrc() {
		return imageSrc;
	}

	public String getCount() {
		return count;
	}

	public String getNums() {
		return nums;
	}

	public String getNum() {
		return num;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getBookName() {
		return bookName;
	}

	public String getBookId() {
		return bookId;
	}

}
