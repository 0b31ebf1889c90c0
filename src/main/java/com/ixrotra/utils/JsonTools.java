package com.ixrotra.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.YueLiFree;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
		List<YueLiFree> list = null;
		try {
			JSONArray array = new JSONObject(json).getJSONArray("results");
			list = new Gson().fromJson(array.toString(), new TypeToken<List<YueLiFree>>() {
			}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (list == null) {
			list = new ArrayList<YueLiFree>();
		}
		return list;
	}
}
