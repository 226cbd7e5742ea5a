/*
 * Holds the result details for one question: the correct answer and the user's answer, counts and
 * a ratio kept as strings, a sort value, a list of NoteList entries and a nested UserTestinfo. All
 * fields start null and are set one by one through setters. No value is parsed or validated, so
 * callers must convert countNum, correctNum or ratio themselves before doing arithmetic.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;
import java.util.List;

public class ParseInfo implements Serializable
{
	/**
	 * An explicit version means Java serialization does not derive one from the class shape.
	 * Change it when a field change makes old serialized data incompatible.
	 */
	private static final long serialVersionUID = 1L;
	private String isNewRecord;
	private String correctAnswer;
	private String youAnswer;
	private String countNum;
	private String correctNum;
	private String ratio;
	private String sort;
	private List<NoteList> noteList;
	private UserTestinfo userTestinfo;

	public String getIsNewRecord() {
		return isNewRecord;
	}

	public void setIsNewRecord(String isNewRecord) {
		this.isNewRecord = isNewRecord;
	}

	public String getCorrectAnswer()
	{
		return correctAnswer;
	}

	public void setCorrectAnswer(String correctAnswer)
	{
		this.correctAnswer = correctAnswer;
	}

	public String getYouAnswer()
	{
		return youAnswer;
	}

	public void setYouAnswer(String youAnswer)
	{
		this.youAnswer = youAnswer;
	}
	
	public String getCountNum()
	{
		return countNum;
	}

	public void setCountNum(String countNum)
	{
		this.countNum = countNum;
	}

	public String getCorrectNum()
	{
		return correctNum;
	}

	public void setCorrectNum(String correctNum)
	{
		this.correctNum = correctNum;
	}

	public String getRatio()
	{
		return ratio;
	}

	public void setRatio(String ratio)
	{
		this.ratio = ratio;
	}

	

	public UserTestinfo getUserTestinfo() {
		return userTestinfo;
	}

	public void setUserTestinfo(UserTestinfo userTestinfo) {
		this.userTestinfo = userTestinfo;
	}

	public List<NoteList> getNoteList() {
		return noteList;
	}

	public void setNoteList(List<NoteList> noteList) {
		this.noteList = noteList;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}


	

}
