/*
 * Volley string request for VideoFragment that sends the user id, a fixed subject id, and the
 * fragment's classifyId and difficultyId as form parameters.
 */
package fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class VideoRequest extends StringRequest {

    final VideoFragment fragment;

    VideoRequest(VideoFragment videoFragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        fragment = videoFragment;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        // Read when Volley builds the body, so the category and difficulty ids held by the
        // fragment at send time are sent as "classify" and "degree".
        Map<String, String> params = new HashMap<>();
        params.put("userId", fragment.userId);
        params.put("subjectId", "14");
        params.put("classify", fragment.classifyId);
        params.put("degree", fragment.difficultyId);
        return params;
    }
}
