/*
 * Splits comma-joined text with String.split, which drops trailing empty pieces; for example,
 * "a,b,," gives [a, b].
 */
package com.bralabex.gksq.tools;

/**
 * 字符串工具
 */
public class StrHelp {

	/** 把逗号连接的答案（选项 id）拆成数组 */
	public static String[] convertStrToArray(String str) {
		return str.split(",");
	}
}
