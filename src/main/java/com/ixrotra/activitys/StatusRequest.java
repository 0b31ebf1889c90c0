/*
 * Volley string request whose form body depends on the uid. Without one it sends pacId and
 * studyTestType; otherwise it sends course_type_id as course_type_point_id, plus status. All
 * values are read from the activity.
 */
package com.ixrotra.activitys;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class StatusRequest extends StringRequest {
	final StudyTestActivity activity;

	StatusRequest(StudyTestActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = new HashMap<String, String>();
		// A null uid and an empty uid both take this branch; the test runs each time Volley builds
		// the body.
		if (activity.uid == null || activity.uid.equals("")) {
			map.put("pacId", activity.pacId);
			map.put("studyTestType", activity.studyTestType);
		} else {
			map.put("course_type_point_id", activity.course_type_id);
			map.put("status", activity.status);
		}

		return map;
	}
}
