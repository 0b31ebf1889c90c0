package com.ixrotra.activitys;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * POST parameters for fetching one theme's questions; which pair is sent depends on getIsUid.
 */
class ThemeRequest extends StringRequest {
	final StudyTestActivity activity;

	ThemeRequest(StudyTestActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> maps = new HashMap<String, String>();
		//对网络请求的参数进行处理
		if (activity.getIsUid()) {
			// Logged-in form: user id plus theme id.
			maps.put("uid", activity.uid);
			maps.put("course_type_theme_id", activity.course_type_theme_id);
		} else {
			// Otherwise the package id and test type identify the questions.
			maps.put("pacId", activity.pacId);
			maps.put("studyTestType", activity.studyTestType);
		}
		//获取一个专题的试题  联网获取
		return maps;
	}
}
