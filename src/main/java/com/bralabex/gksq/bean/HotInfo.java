/*
 * Data holder for articles, banners and contest details. Every field is a string except
 * articleData, which holds the nested body. Only imageSrc and isFavorite have setters, so a screen
 * can change the image or favorite state while the other fields keep their parsed values.
 */
package com.bralabex.gksq.bean;

/** 资讯 / 轮播图 / 竞赛详情实体类 */
public class HotInfo {

	private String id;
	private String title;
	private String content;
	private String imageSrc;
	private String isFavorite;
	private String updateDate;
	private String hits;
	private String categoryName;
	private String status;
	private String alreadyCount;
	private String examShow;
	private String awardSetting;
	/**
	 * day, hour, min and s are four separate strings, each read through its own getter.
	 */
	private String day;
	private String hour;
	private String min;
	private String s;
	private ArticleData articleData;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImageSrc() {
		return imageSrc;
	}

	public void setImageSrc(String imageSrc) {
		this.imageSrc = imageSrc;
	}

	public String getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public String getHits() {
		return hits;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getStatus() {
		return status;
	}

	public String getAlreadyCount() {
		return alreadyCount;
	}

	public String getExamShow() {
		return examShow;
	}

	public String getAwardSetting() {
		return awardSetting;
	}

	public String getDay() {
		return day;
	}

	public String getHour() {
		return hour;
	}

	public String getMin() {
		return min;
	}

	public String getS() {
		return s;
	}

	public ArticleData getArticleData() {
		return articleData;
	}

}
