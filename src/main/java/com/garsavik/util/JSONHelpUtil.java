/*
 * Converts objects to and from JSON text with one shared Gson instance.
 */
package com.garsavik.util;

import com.google.gson.Gson;

/**
 * JSON 转换 (Gson)
 */
public class JSONHelpUtil {
	private static final Gson gson = new Gson();

	public static String toJSON(Object obj) {
		return gson.toJson(obj);
	}

	public static <T> T parseObject(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
