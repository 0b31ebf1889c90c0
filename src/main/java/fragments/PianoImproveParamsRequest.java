/*
 * Volley string request that posts the owner's userId and pacId, read when Volley builds the body.
 * pacId must already hold the course set by the course handler.
 */
package fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class PianoImproveParamsRequest extends StringRequest {
	final PianoImprove owner;
	PianoImproveParamsRequest(PianoImprove fragment,int method, String url, Listener<String> listener,
			ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		owner=fragment;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", owner.userId);
		params.put("pacId", owner.pacId);
		return params;
	}
}
