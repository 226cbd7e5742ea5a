/*
 * Stores per-race values in a private preference file named after the race. It shares the typed
 * read and write logic in SharedPreferenceUtils.PrefStore.
 */
package com.bralabex.gksq.tools;

import android.content.Context;

/**
 * 模考大赛的本地存储：每场比赛一个存储文件（文件名为比赛 id），
 * 保存报名后下发的考试数据（userTest），开考时读出并清除。
 */
public class SharedPreferenceRaceInfoUtils {

	/**
	 * Unlike SharedPreferenceUtils, the value comes before the key in the argument list.
	 */
	public static void put(Context context, String name, Object value, String key) {
		SharedPreferenceUtils.PrefStore.put(context.getSharedPreferences(name, Context.MODE_PRIVATE), key, value);
	}

	/** 按默认值的类型取值 */
	public static Object get(Context context, String name, Object defaultValue, String key) {
		return SharedPreferenceUtils.PrefStore.get(context.getSharedPreferences(name, Context.MODE_PRIVATE), key, defaultValue);
	}

	/** 清除该比赛的全部数据 */
	public static void clear(Context context, String name) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
