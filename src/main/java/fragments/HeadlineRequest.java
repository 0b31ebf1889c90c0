package fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley request for the headline university list whose form body is a single bigClasses parameter
 * with no text.
 */
class HeadlineRequest extends StringRequest {
    final ArtExamHeadline headline;

    HeadlineRequest(ArtExamHeadline headline, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.headline = headline;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // A new map is built on every call, so changes made to it by Volley never carry over to
        // the next request.
        Map<String, String> map = new HashMap<String, String>();
        map.put("bigClasses", "");
        return map;
    }
}
