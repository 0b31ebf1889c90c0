/*
 * Volley error callback for a WillPayFragment request with an empty body, so the failure shows no
 * message and leaves the list and views unchanged.
 */
package fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WillPayErrorListener implements Response.ErrorListener {

    final WillPayFragment fragment;

    WillPayErrorListener(WillPayFragment willPayFragment) {
        fragment = willPayFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
