/*
 * Volley string request that posts the owner's class name, plus its user id when one is set; both
 * are read when Volley builds the body.
 */
package fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class PianoImproveClassParamsRequest extends StringRequest {
	final PianoImprove owner;
		PianoImproveClassParamsRequest(PianoImprove fragment,int method, String url, Listener<String> listener,
				ErrorListener errorListener) {
			super(method, url, listener, errorListener);
			owner=fragment;
		}

		@Override
		protected Map<String, String> getParams() throws AuthFailureError {
			Map<String, String> params = new HashMap<String, String>();
			// 标示用户身份
			if (!"".equals(owner.userId)) {
				params.put("uid", owner.userId);
			}
			params.put("claname", owner.className);
			return params;
		}
	}
