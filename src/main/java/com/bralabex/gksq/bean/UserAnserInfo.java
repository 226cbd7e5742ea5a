/*
 * Records one question's answer state: whether it was answered, the user's selection, correctness
 * as a code and a display name, ids linking the question and the test, and a list of
 * Panel.DrawPath strokes. The constructors set only id, isAnswer and, optionally, the selection.
 * The remaining fields come through setters.
 */
package com.bralabex.gksq.bean;

import com.bralabex.gksq.view.Panel;

import java.io.Serializable;
import java.util.List;

public class UserAnserInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean isAnswer;
	private String id;
	/**
	 * The field is not transient, so serializing this object while strokes are present needs
	 * Panel.DrawPath to be serializable as well.
	 */
	private List<Panel.DrawPath> mDrawPaths;
	private String sort;
	private String quesId;
	private String isRight;
	private String isRightName;
	private String UserSelect;
	private String testId;
	private String answer;

	public String getIsRight() {
		return isRight;
	}

	public void setIsRight(String isRight) {
		this.isRight = isRight;
	}

	public String getUserSelect() {
		return UserSelect;
	}

	public void setUserSelect(String userSelect) {
		UserSelect = userSelect;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isAnswer() {
		return isAnswer;
	}

	public void setIsAnswer(boolean isAnswer) {
		this.isAnswer = isAnswer;
	}

	public List<Panel.DrawPath> getmDrawPaths() {
		return mDrawPaths;
	}

	public void setmDrawPaths(List<Panel.DrawPath> mDrawPaths) {
		this.mDrawPaths = mDrawPaths;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getQuesId() {
		return quesId;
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

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getIsRightName() {
		return isRightName;
	}

	public void setIsRightName(String isRightName) {
		this.isRightName = isRightName;
	}

	/**
	 * Has the same effect as setIsAnswer: it writes the boolean isAnswer flag, not the answer
	 * string, even though it shares the name setAnswer with the String overload above.
	 */
	public void setAnswer(boolean isAnswer) {
		this.isAnswer = isAnswer;
	}

	public UserAnserInfo(String id, boolean isAnswer) {
		super();
		this.id = id;
		this.isAnswer = isAnswer;
	}

	public UserAnserInfo(String id, boolean isAnswer, String userSelect) {
		super();
		this.id = id;
		this.isAnswer = isAnswer;
		UserSelect = userSelect;
	}

}
