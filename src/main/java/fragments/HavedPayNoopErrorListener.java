package fragments;

import com.android.volley.VolleyError;

/**
 * Error listener for the purchased-items request that drops every failure without a message or any
 * change of state.
 */
class HavedPayNoopErrorListener implements com.android.volley.Response.ErrorListener {
    final HavaedPayFragment fragment;

    HavedPayNoopErrorListener(HavaedPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
