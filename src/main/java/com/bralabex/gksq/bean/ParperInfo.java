/*
 * Carries three values as strings (average score, test count and difficulty), set only through
 * setters. The implicit no-argument constructor leaves all three null.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;

public class ParperInfo implements Serializable
{

	private String averageScore;
	private String testNum;
	private String difficulty;
	
	public String getAverageScore() {
		return averageScore;
	}
	public void setAverageScore(String averageScore) {
		this.averageScore = averageScore;
	}
	public String getTestNum() {
		return testNum;
	}
	public void setTestNum(String testNum) {
		this.testNum = testNum;
	}
	public String getDifficulty() {
		return difficulty;
	}
	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}
	
	
}
