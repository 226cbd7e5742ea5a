/*
 * Carries a test report as strings plus three lists: per-question UserAnserInfo entries,
 * Statistics rows and TestTrends points. Every value is set one at a time through setters after
 * the implicit no-argument constructor, and each getter returns the value as stored. Numeric
 * values such as ratio, score or durationTime therefore stay unparsed text. The plural count pair
 * (correctNums, totalNums) and the singular pair (correctNum, totalNum) exist side by side and are
 * independent, so setting one never updates the other.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;
import java.util.List;

public class ReportInfo implements Serializable
{
	/**
	 * The fixed serial version keeps Java serialization from computing one from the class shape.
	 * Bump it only when a field change breaks older serialized reports.
	 */
	private static final long serialVersionUID = 1L;
	private String isNewRecord;
	private String testId;
	private String knowsName;
	private String correctNums;
	private String totalNums;
    private String totalNum;
    private String correctNum;
    private String ratio;
    private String strongPoint;
    private String weakPoint;
    private String durationTime;
    private String endTime;
    /**
     * Named for user test info but holds UserAnserInfo entries. The same list reference is stored
     * and returned, so edits made through either side are shared.
     */
    private List<UserAnserInfo> userTestinfoList;
    private String winRatio;
    private String avageScore;
    private String testNum;
    private String paperName;
    
    private String score;
    
	/**
	 * Returned by reference, and null rather than empty when never set.
	 */
	private List<Statistics> statistics;
	
	/**
	 * Each TestTrends entry pairs a test id with its correct count. Like the other lists here, it
	 * is null until set.
	 */
	private List<TestTrends> testTrends;
	
    /**
     * The field is named Type but is reached through getType and setType. This matters for any
     * mapping done by field name rather than by accessor.
     */
    private String Type;

    private String teacherSuggest;
    
    public String getTeacherSuggest() {
		return teacherSuggest;
	}

	public void setTeacherSuggest(String teacherSuggest) {
		this.teacherSuggest = teacherSuggest;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public List<TestTrends> getTestTrends() {
		return testTrends;
	}

	public void setTestTrends(List<TestTrends> testTrends) {
		this.testTrends = testTrends;
	}

	public List<Statistics> getStatistics() {
		return statistics;
	}

	public void setStatistics(List<Statistics> statistics) {
		this.statistics = statistics;
	}

	public String getIsNewRecord() {
		return isNewRecord;
	}

	public void setIsNewRecord(String isNewRecord) {
		this.isNewRecord = isNewRecord;
	}

	public String getTestId() {
		return testId;
	}

	public void setTestId(String testId) {
		this.testId = testId;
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

	/**
	 * Pairs with setCorrectNum further down. Both touch only the singular correctNum field, never
	 * correctNums.
	 */
	public String getCorrectNum() {
		return correctNum;
	}

	public String getStrongPoint() {
		return strongPoint;
	}

	public void setStrongPoint(String strongPoint) {
		this.strongPoint = strongPoint;
	}

	public String getWeakPoint() {
		return weakPoint;
	}

	public void setWeakPoint(String weakPoint) {
		this.weakPoint = weakPoint;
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

	public String getDurationTime() {
		return durationTime;
	}

	public void setDurationTime(String durationTime) {
		this.durationTime = durationTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public List<UserAnserInfo> getUserTestinfoList() {
		return userTestinfoList;
	}

	public void setUserTestinfoList(List<UserAnserInfo> userTestinfoList) {
		this.userTestinfoList = userTestinfoList;
	}

	public String getWinRatio() {
		return winRatio;
	}

	public void setWinRatio(String winRatio) {
		this.winRatio = winRatio;
	}

	public String getAvageScore() {
		return avageScore;
	}

	public void setAvageScore(String avageScore) {
		this.avageScore = avageScore;
	}

	public String getTestNum() {
		return testNum;
	}

	public void setTestNum(String testNum) {
		this.testNum = testNum;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
	

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}
    
    
}
