/*
 * Parses a question-list reply into the activity's shared datas list. When the list is non-empty,
 * it shows the text and starts the image downloads. For musicType "lianer" or course_type "3", it
 * also starts the audio downloads.
 */
package com.ixrotra.activitys;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.YueLiFree;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResultsListener implements Response.Listener<String> {

	final StudyTestActivity activity;

	ResultsListener(StudyTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String s) {
		try {
			JSONObject object = new JSONObject(s);
			JSONArray ja = object.getJSONArray("results");
			TypeToken<List<YueLiFree>> type = new TypeToken<List<YueLiFree>>() {
			};
			Gson gs = new Gson();
			// The results array is turned back into a string and mapped by Gson to a List of
			// YueLiFree; datas is replaced even when that list is empty.
			activity.datas = gs.fromJson(ja.toString(), type.getType());
			if (activity.datas == null || activity.datas.size() == 0) {
				return;
			} else {
				activity.showTxt();
				activity.downImg();

				//判断如果是练耳，先进度条下载音频
				if ("lianer".equals(activity.musicType) || "3".equals(activity.course_type)) {
					activity.downAudio(activity.datas);
				}


			}
		} catch (JSONException e) {
			// A missing results key or malformed JSON lands here, and nothing is shown.
			e.printStackTrace();
		}
	}
}
