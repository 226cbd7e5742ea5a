/*
 * Thin wrappers over Gson. One pulls a single field out of a JSON object as text; the others
 * convert between JSON and objects, turning errors into fallback values.
 */
package com.bralabex.gksq.tools;

import com.bralabex.gksq.config.AppConfigs;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * JSON 工具
 */
public class GsonTools {

	/**
	 * 取 json 对象中 key 的值：对象与数组返回其 JSON 文本，其余返回文本值；
	 * json 无法解析、key 不存在或值为 null 时返回 AppConfigs.ERRORJSON
	 */
	public static String getJsonData(String json, String key) {
		try {
			JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(key);
			if (value == null || value.isJsonNull()) {
				return AppConfigs.ERRORJSON;
			}
			// For example, for {"a":{"b":1}}, key a gives {"b":1}, and key b of that gives 1, so
			// callers can drill down one level per call.
			return value.isJsonPrimitive() ? value.getAsString() : value.toString();
		} catch (Exception e) {
			return AppConfigs.ERRORJSON;
		}
	}

	/** 解析失败时返回 null */
	public static <T> T getBean(String json, Class<T> cls) {
		try {
			return new Gson().fromJson(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds a new Gson instance on every call.
	 */
	public static String GsonToString(Object object) {
		return new Gson().toJson(object);
	}
}
