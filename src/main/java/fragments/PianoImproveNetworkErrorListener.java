/*
 * Volley error listener that reports any failure with one short fixed "network request failed"
 * toast and hides the error's details.
 */
package fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PianoImproveNetworkErrorListener implements Response.ErrorListener {
	final PianoImprove owner;
	PianoImproveNetworkErrorListener(PianoImprove fragment){
		owner=fragment;
	}
	@Override
	public void onErrorResponse(VolleyError volleyError) {
		Toast.makeText(owner.getContext(), "网络请求失败",
				Toast.LENGTH_SHORT).show();
	}

}
