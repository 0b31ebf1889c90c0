/*
 * Volley string listener whose callback does nothing, so the reply body is ignored.
 */
package com.ixrotra.activitys;

import com.android.volley.Response;

class NoopResponseListener implements Response.Listener<String> {
	final StudyTestActivity activity;

	NoopResponseListener(StudyTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String s) {
	}
}
