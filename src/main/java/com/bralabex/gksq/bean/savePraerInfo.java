/*
 * Holds one question as shown and saved: id, model code and name, right answer, knowledge-point
 * name, problem text, analysis, sort, favorite flag, two header fields, options and notes. The
 * only constructor sets every field except analysis and noteList, which stay null until their
 * setters run. All values are kept exactly as given, with no parsing and no copying of the lists.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;
import java.util.List;

public class savePraerInfo implements Serializable {

	private String id;
	private String quesModel;
	private String rightAnswer;
	private String knowsName;
	private String quesModelName;
	private String problem;
	private String analysis;
	private String sort;
	/**
	 * Favorite state is kept as a string, not a boolean. Its values are whatever the caller sets.
	 */
	private String isFavorite;
	/**
	 * ques_header and quesHeader are separate fields with separate accessors. The constructor
	 * takes both and stores each in its own field, so the two can differ.
	 */
	private String ques_header;
	private List<Options> options;
	private String quesHeader;
	private List<NoteList> noteList;



	public String getQuesHeader() {
		return quesHeader;
	}

	public void setQuesHeader(String quesHeader) {
		this.quesHeader = quesHeader;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuesModel() {
		return quesModel;
	}

	public void setQuesModel(String quesModel) {
		this.quesModel = quesModel;
	}

	public String getRightAnswer() {
		return rightAnswer;
	}

	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
	}

	public String getKnowsName() {
		return knowsName;
	}

	public void setKnowsName(String knowsName) {
		this.knowsName = knowsName;
	}

	public String getQuesModelName() {
		return quesModelName;
	}

	public void setQuesModelName(String quesModelName) {
		this.quesModelName = quesModelName;
	}

	public String getProblem() {
		return problem;
	}

	public void setProblem(String problem) {
		this.problem = problem;
	}

	public List<Options> getOptions() {
		return options;
	}

	public void setOptions(List<Options> options) {
		this.options = options;
	}

	public String getQues_header() {
		return ques_header;
	}

	public void setQues_header(String ques_header) {
		this.ques_header = ques_header;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}

	public List<NoteList> getNoteList() {
		return noteList;
	}

	public void setNoteList(List<NoteList> noteList) {
		this.noteList = noteList;
	}

	/**
	 * Argument order matters because most parameters are Strings: ques_header comes before
	 * quesHeader, followed by sort and then isFavorite. Swapping any two of these still compiles
	 * without warning.
	 */
	public savePraerInfo(String id, String quesModel, String rightAnswer,
						 String knowsName, String quesModelName, String problem,
						 List<Options> options, String ques_header, String quesHeader, String sort, String isFavorite) {
		super();
		this.id = id;
		this.quesModel = quesModel;
		this.rightAnswer = rightAnswer;
		this.knowsName = knowsName;
		this.quesModelName = quesModelName;
		this.problem = problem;
		this.options = options;
		this.ques_header = ques_header;
		this.quesHeader = quesHeader;
		this.sort = sort;
		this.isFavorite = isFavorite;
	}

}
