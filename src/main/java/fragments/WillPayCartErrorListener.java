/*
 * Volley error callback for a WillPayFragment request that does nothing, so the failure shows no
 * message and changes no state.
 */
package fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WillPayCartErrorListener implements Response.ErrorListener {

    final WillPayFragment fragment;

    WillPayCartErrorListener(WillPayFragment willPayFragment) {
        fragment = willPayFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
