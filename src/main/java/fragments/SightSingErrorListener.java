/*
 * Volley error listener for SightSingFragment that shows a long network-error toast, only while
 * the fragment is still attached to its activity.
 */
package fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SightSingErrorListener implements Response.ErrorListener{
	final SightSingFragment owner;
		SightSingErrorListener(SightSingFragment fragment){
			owner=fragment;
		}
		@Override
		public void onErrorResponse(VolleyError error) {
			if(owner.isAdded() && Toast.makeText(owner.getActivity(), "网络错误", Toast.LENGTH_LONG)!=null){
				Toast.makeText(owner.getActivity(), "网络错误", Toast.LENGTH_LONG).show();
			}
		}
	}
