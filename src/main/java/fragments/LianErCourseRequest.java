/*
 * POST string request whose form body is built from the fragment's current userId, categoryId and
 * difficultyId. Volley calls getParams when it builds the body, so the values are read then, not
 * when the request is constructed.
 */
package fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class LianErCourseRequest extends StringRequest {
    final LianErCourseFragment fragment;

    LianErCourseRequest(LianErCourseFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("userId", this.fragment.userId);
        // subjectId is the same fixed value for every request of this class.
        params.put("subjectId", "5");
        params.put("classify", this.fragment.categoryId);
        params.put("degree", this.fragment.difficultyId);
        return params;
    }
}
