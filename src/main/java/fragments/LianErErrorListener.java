/*
 * Volley error callback for LianErFragment that reports any failed request as a generic
 * network-error toast.
 */
package fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LianErErrorListener implements Response.ErrorListener{
	final LianErFragment owner;
	LianErErrorListener(LianErFragment fragment){
		owner=fragment;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		// isAdded guards getActivity, which has no activity once the fragment is detached.
		if(owner.isAdded() && Toast.makeText(owner.getActivity(), "网络错误", Toast.LENGTH_LONG)!=null){
			Toast.makeText(owner.getActivity(), "网络错误", Toast.LENGTH_LONG).show();
		}
		
	}

}
