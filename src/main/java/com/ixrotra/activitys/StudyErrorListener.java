/*
 * Volley error listener with an empty callback, so a failed request is dropped without feedback or
 * any state change.
 */
package com.ixrotra.activitys;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StudyErrorListener implements Response.ErrorListener {
	final StudyTestActivity activity;

	StudyErrorListener(StudyTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {

	}
}
