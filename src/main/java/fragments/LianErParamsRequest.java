/*
 * Volley string request whose form parameters come from the owning fragment when Volley builds the
 * body, not when the request is built.
 */
package fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class LianErParamsRequest extends StringRequest {
	final LianErFragment owner;
	LianErParamsRequest(LianErFragment fragment,int method, String url, Listener<String> listener,
			ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		owner=fragment;
	}
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = new HashMap<String, String>();
		// userId, categoryId and difficultyId are read at send time, so the fragment must set them
		// before the request is queued; subjectId is fixed at "5".
		params.put("userId", owner.userId);
		params.put("subjectId", "5");
		params.put("classify", owner.categoryId);
		params.put("degree", owner.difficultyId);
		return params;
	}
}
