/*
 * Volley string request for the art exam list whose form body is a fixed paging set plus the
 * fragment's user id.
 */
package fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class ArtExamRequest extends StringRequest {
    final ArtExamFragment fragment;

    ArtExamRequest(ArtExamFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    /**
     * A new map is built on each call, so uid is the value of fragment.userId when Volley encodes
     * the body; count is 100 and both course id bounds are 0.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<String, String>();
        map.put("count", "100");
        map.put("course_max_id", "0");
        map.put("course_min_id", "0");
        map.put("uid", fragment.userId);
        return map;
    }
}
