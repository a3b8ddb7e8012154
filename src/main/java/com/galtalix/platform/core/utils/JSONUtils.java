/*
 * Helpers that keep org.json checked exceptions away from callers. put only prints a failure,
 * build falls back to an empty object, and the getters return -1 or "" for a missing key.
 */
package com.galtalix.platform.core.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

	public static void put(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析json文本，不是json对象时返回空对象
	 */
	public static JSONObject build(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	public static int getInt(JSONObject json, String key) {
		return json.optInt(key, -1);
	}

	public static String getString(JSONObject json, String key) {
		return json.optString(key, "");
	}
}
