/*
 * Holds the settings for one share action: type and business-type codes, money and remaining money
 * as strings, a title and text, a list of ShareDeploysList entries and one ReductionDeploy object.
 * Fields are filled only by setters after the implicit constructor, and getters return them
 * unchanged. Money and surplusMoney therefore need parsing by the caller before any arithmetic.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;
import java.util.List;

/** 分享控制实体类 */
public class SharpeInfo implements Serializable {
	private String type;
	private String isNewRecord;
	private String bussType;
	private String money;
	private String title;
	private String textWords;
	private String surplusMoney;
	/**
	 * Both this list and reductionDeploy are kept as the references given. A null list means it
	 * was never set, not that it is empty.
	 */
	private List<ShareDeploysList> shareDeploysList;
	private ReductionDeploy reductionDeploy;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBussType() {
		return bussType;
	}

	public void setBussType(String bussType) {
		this.bussType = bussType;
	}

	public String getTextWords() {
		return textWords;
	}

	public void setTextWords(String textWords) {
		this.textWords = textWords;
	}

	public String getSurplusMoney() {
		return surplusMoney;
	}

	public void setSurplusMoney(String surplusMoney) {
		this.surplusMoney = surplusMoney;
	}

	public String getIsNewRecord() {
		return isNewRecord;
	}

	public void setIsNewRecord(String isNewRecord) {
		this.isNewRecord = isNewRecord;
	}

	public List<ShareDeploysList> getShareDeploysList() {
		return shareDeploysList;
	}

	public void setShareDeploysList(List<ShareDeploysList> shareDeploysList) {
		this.shareDeploysList = shareDeploysList;
	}

	public ReductionDeploy getReductionDeploy() {
		return reductionDeploy;
	}

	public void setReductionDeploy(ReductionDeploy reductionDeploy) {
		this.reductionDeploy = reductionDeploy;
	}
}
