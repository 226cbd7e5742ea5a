/*
 * Pairs an answer record with its savePraerInfo question. The constructor hands UserAnserInfo null
 * and false.
 */
package com.bralabex.gksq.bean;

/** 解析中的用户作答（answer、quesId 继承自 UserAnserInfo）及其试题 */
public class UserTestinfo extends UserAnserInfo {

	private savePraerInfo question;

	public UserTestinfo() {
		super(null, false);
	}

	public savePraerInfo getQuestion() {
		return question;
	}

}
