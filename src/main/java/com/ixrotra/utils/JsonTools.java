package com.ixrotra.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.YueLiFree;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Parsers of server replies.
 */
public class JsonTools {

	/**
	 * The questions of a free-test reply: the "results" array read into YueLiFree by field name.
	 * Never null; a reply that can't be read gives an empty list.
	 */
	public static List<YueLiFree> getYueLiFree(String json) {
		return list(json, "results", new TypeToken<List<YueLiFree>>() {
		}.getType());
	}

	/**
	 * The array under {@code key} of a reply, read by Gson as {@code type} (a list type); an empty
	 * list when the reply has no such array.
	 */
	public static <T> List<T> list(String json, String key, Type type) {
		try {
			JSONArray array = new JSONObject(json).getJSONArray(key);
			return new Gson().fromJson(array.toString(), type);
		} catch (JSONException e) {
			e.printStackTrace();
			return new ArrayList<T>();
		}
	}
}
