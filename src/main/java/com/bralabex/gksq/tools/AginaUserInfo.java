/*
 * Keeps remembered login values in the private preference file gksq_login, separate from the main
 * store. It reuses SharedPreferenceUtils.PrefStore for typed reads and writes.
 */
package com.bralabex.gksq.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记住的登录账号与密码（自动登录用），与 SharedPreferenceUtils 分开存放
 */
public class AginaUserInfo {

	private static final String FILE_NAME = "gksq_login";

	/**
	 * Looked up again on every call; Android hands back the same instance for the same file name.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, Object value) {
		SharedPreferenceUtils.PrefStore.put(prefs(context), key, value);
	}

	public static Object get(Context context, String key, Object defaultValue) {
		return SharedPreferenceUtils.PrefStore.get(prefs(context), key, defaultValue);
	}

	public static void remove(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}

	/**
	 * Wipes every key in this file; UserDownUtils calls it when the login expires.
	 */
	public static void clear(Context context) {
		prefs(context).edit().clear().commit();
	}
}
