package fragments;

import android.widget.Toast;

import com.android.volley.VolleyError;

/**
 * Shows a short request-failed toast in the headline's context whenever its university list
 * request fails.
 */
class HeadlineErrorListener implements com.android.volley.Response.ErrorListener {
    final ArtExamHeadline headline;

    HeadlineErrorListener(ArtExamHeadline headline) {
        this.headline = headline;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(headline.getContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
    }
}
