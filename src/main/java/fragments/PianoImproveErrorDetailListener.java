/*
 * Volley error listener that shows the error's own toString text in a long toast, so the raw error
 * type and message reach the user.
 */
package fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PianoImproveErrorDetailListener implements Response.ErrorListener {
	final PianoImprove owner;
		PianoImproveErrorDetailListener(PianoImprove fragment){
			owner=fragment;
		}
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			Toast.makeText(owner.getContext(), volleyError.toString(),
					Toast.LENGTH_LONG).show();
		}
	}
