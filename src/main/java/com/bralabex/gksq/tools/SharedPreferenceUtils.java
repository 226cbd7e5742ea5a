/*
 * Reads and writes the app's main private preference file, gksq_data. The nested PrefStore holds
 * the typed read and write logic that the login and race stores also use.
 */
package com.bralabex.gksq.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置与登录用户信息的存储
 */
public class SharedPreferenceUtils {

	private static final String FILE_NAME = "gksq_data";

	public static void put(Context context, String key, Object value) {
		PrefStore.put(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, value);
	}

	/** 按默认值的类型取值 */
	public static Object get(Context context, String key, Object defaultValue) {
		return PrefStore.get(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, defaultValue);
	}

	public static void remove(Context context, String key) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).commit();
	}

	public static boolean contains(Context context, String key) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).contains(key);
	}

	/** 各存储共用的读写：布尔值或字符串 */
	static class PrefStore {
		/**
		 * Only booleans keep their type. Any other value is saved as String.valueOf text, so
		 * numbers read back as strings and null becomes "null".
		 */
		static void put(SharedPreferences sp, String key, Object value) {
			SharedPreferences.Editor editor = sp.edit();
			if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			} else {
				editor.putString(key, String.valueOf(value));
			}
			// commit writes synchronously before returning.
			editor.commit();
		}

		static Object get(SharedPreferences sp, String key, Object defaultValue) {
			// The default's type picks the getter: a Boolean uses getBoolean, and anything else is
			// cast to String. Defaults must therefore be a Boolean, a String or null.
			if (defaultValue instanceof Boolean) {
				return sp.getBoolean(key, (Boolean) defaultValue);
			}
			return sp.getString(key, (String) defaultValue);
		}
	}
}
