/*
 * Holds one knowledge point's tally within a report: its name, correct and total counts in both
 * plural and singular forms, a ratio with a separate display text, and the UserAnserInfo entries
 * behind the tally. ReportInfo keeps a list of these. Every value is a string set through its own
 * setter, so ratio and ratioText can disagree unless the caller sets them together.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;
import java.util.List;

public class Statistics implements Serializable
{

    /**
     * The explicit serial version keeps the serialized form identifiable across builds instead of
     * letting Java compute one from the fields.
     */
    private static final long serialVersionUID = 1L;
    private String isNewRecord;
    private String knowsName;
	private String correctNums;
	private String totalNums;
    private String totalNum;
    private String correctNum;
    private String ratio;
    private String ratioText;
    private List<UserAnserInfo> userTestinfoList;
	public String getIsNewRecord() {
		return isNewRecord;
	}
	public void setIsNewRecord(String isNewRecord) {
		this.isNewRecord = isNewRecord;
	}
	public String getKnowsName() {
		return knowsName;
	}
	public void setKnowsName(String knowsName) {
		this.knowsName = knowsName;
	}
	public String getCorrectNums() {
		return correctNums;
	}
	public void setCorrectNums(String correctNums) {
		this.correctNums = correctNums;
	}
	public String getTotalNums() {
		return totalNums;
	}
	public void setTotalNums(String totalNums) {
		this.totalNums = totalNums;
	}
	public String getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	public String getCorrectNum() {
		return correctNum;
	}
	public void setCorrectNum(String correctNum) {
		this.correctNum = correctNum;
	}
	public String getRatio() {
		return ratio;
	}
	public void setRatio(String ratio) {
		this.ratio = ratio;
	}
	public String getRatioText() {
		return ratioText;
	}
	public void setRatioText(String ratioText) {
		this.ratioText = ratioText;
	}
	public List<UserAnserInfo> getUserTestinfoList() {
		return userTestinfoList;
	}
	public void setUserTestinfoList(List<UserAnserInfo> userTestinfoList) {
		this.userTestinfoList = userTestinfoList;
	}

}
