/*
 * Holds one shared Gson, which is thread-safe, for turning JSON into the bean classes.
 */
package com.norlano.GasApp.https;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlano.GasApp.bean.City;

import java.util.List;

/**
 * JSON解析，字段名即JSON的键名。
 */
public class JsonUtils {

	private static final Gson gson = new Gson();

	public static <T> T parseObjectFromJson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static List<City> parseCitysFromJson(String json) {
		// The anonymous TypeToken keeps the City element type, which erasure would otherwise lose.
		return gson.fromJson(json, new TypeToken<List<City>>() {
		}.getType());
	}
}
