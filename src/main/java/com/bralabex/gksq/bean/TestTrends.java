/*
 * One point on a test trend: a test id and its correct count as text, plus an isNewRecord flag
 * string. ReportInfo holds a list of these.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;

public class TestTrends implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String isNewRecord;
	private String correctNum;
	private String testId;
	public String getIsNewRecord() {
		return isNewRecord;
	}
	public void setIsNewRecord(String isNewRecord) {
		this.isNewRecord = isNewRecord;
	}
	public String getCorrectNum() {
		return correctNum;
	}
	public void setCorrectNum(String correctNum) {
		this.correctNum = correctNum;
	}
	public String getTestId() {
		return testId;
	}
	public void setTestId(String testId) {
		this.testId = testId;
	}
	
}
