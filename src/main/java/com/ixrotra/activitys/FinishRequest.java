/*
 * Volley string request that marks a course point as finished: its form body carries the
 * activity's uid and course_type_id, with the finished flag fixed at 1.
 */
package com.ixrotra.activitys;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class FinishRequest extends StringRequest {
	final StudyTestActivity activity;

	FinishRequest(StudyTestActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Values are read from the activity when Volley builds the body.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", activity.uid);
		map.put("course_type_point_id", activity.course_type_id);
		map.put("course_type_point_finished", "1");
		return map;
	}
}
