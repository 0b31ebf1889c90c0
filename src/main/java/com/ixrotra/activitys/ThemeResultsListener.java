package com.ixrotra.activitys;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.YueLiFree;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same handling as ResultsListener, used for the theme request's reply.
 */
class ThemeResultsListener implements Response.Listener<String> {

	final StudyTestActivity activity;

	ThemeResultsListener(StudyTestActivity activity) {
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
			// datas is overwritten before the empty check.
			activity.datas = gs.fromJson(ja.toString(), type.getType());
			if (activity.datas == null || activity.datas.size() == 0) {
				// Empty or null list leaves the screen untouched.
				return;
			} else {
				activity.showTxt();
				activity.downImg();

				//判断如果是练耳，先进度条下载音频
				if ("lianer".equals(activity.musicType) || "3".equals(activity.course_type)) {
					// Audio download runs only for "lianer" music type or course_type "3".
					activity.downAudio(activity.datas);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
