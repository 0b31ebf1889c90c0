package fragments;

import com.android.volley.VolleyError;

/**
 * Error listener for art exam requests that ignores every failure, so the user sees nothing when a
 * request fails.
 */
class ArtExamNoopErrorListener implements com.android.volley.Response.ErrorListener {
    final ArtExamFragment fragment;

    ArtExamNoopErrorListener(ArtExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // 给个空实现
    }
}
