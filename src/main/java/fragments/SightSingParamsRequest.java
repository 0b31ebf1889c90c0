/*
 * Volley string request that posts the owner's userId with its category and difficulty filters,
 * all read when Volley builds the body, so the latest filter values are sent.
 */
package fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class SightSingParamsRequest extends StringRequest {
	final SightSingFragment owner;
		SightSingParamsRequest(SightSingFragment fragment,int method, String url, Listener<String> listener,
				ErrorListener errorListener) {
			super(method, url, listener, errorListener);
			owner=fragment;
		}


		@Override
		protected Map<String, String> getParams() throws AuthFailureError {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", owner.userId);
			// subjectId is fixed at "6" for this request.
			params.put("subjectId", "6");
			params.put("classify", owner.categoryFilter);
			params.put("degree", owner.difficultyFilter);
			return params;
		}
	}
