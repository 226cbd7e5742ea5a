/*
 * Holds a question together with the user's answer and ties it to a test, a contest and a user.
 * mDrawPaths keeps the Panel drawing strokes made for this question.
 */
package com.bralabex.gksq.bean;

import com.bralabex.gksq.view.Panel;

import java.util.List;

/**
 * 试题及用户作答。试题字段继承自 savePraerInfo；也是数据库表（竞赛作答：quesId、testId、raceId、
 * userId、answer、sort）。answer 多选时以 "," 连接。
 */
public class KonwsInfo extends savePraerInfo {

	private String quesId;
	private String testId;
	private String raceId;
	private String userId;
	/**
	 * Two picks would be stored as A,C.
	 */
	private String answer;
	private List<Panel.DrawPath> mDrawPaths;

	public KonwsInfo() {
		// The parent constructor takes eleven arguments, and all of them are passed as null here.
		super(null, null, null, null, null, null, null, null, null, null, null);
	}

	public void setQuesId(String quesId) {
		this.quesId = quesId;
	}

	public String getTestId() {
		return testId;
	}

	public void setTestId(String testId) {
		this.testId = testId;
	}

	public String getRaceId() {
		return raceId;
	}

	public void setRaceId(String raceId) {
		this.raceId = raceId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public List<Panel.DrawPath> getmDrawPaths() {
		return mDrawPaths;
	}

	public void setmDrawPaths(List<Panel.DrawPath> mDrawPaths) {
		this.mDrawPaths = mDrawPaths;
	}

}
