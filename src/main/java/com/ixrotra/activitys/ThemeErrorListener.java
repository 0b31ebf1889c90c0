package com.ixrotra.activitys;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Theme request errors are ignored; nothing is shown or retried.
 */
class ThemeErrorListener implements Response.ErrorListener {
	final StudyTestActivity studyTestActivity;

	ThemeErrorListener(StudyTestActivity activity) {
		this.studyTestActivity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
	}
}
