/*
 * Volley error listener whose callback is empty, so a failed request shows no message and changes
 * no state.
 */
package com.ixrotra.activitys;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoopErrorListener implements Response.ErrorListener {
	final StudyTestActivity activity;

	NoopErrorListener(StudyTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
	}
}
