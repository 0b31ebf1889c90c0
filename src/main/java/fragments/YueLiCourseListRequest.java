package fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley request for the YueLi course list, filtered by the fragment's user, classify id and
 * difficulty id, with subjectId fixed at 4.
 */
class YueLiCourseListRequest extends StringRequest {
    final YueLiFragment fragment;

    YueLiCourseListRequest(YueLiFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // A new map is built on each call, so the filters sent are the fragment's field values at
        // the moment Volley encodes the body.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", fragment.userId);
        map.put("subjectId", "4"); // subjectId=4
        map.put("classify", fragment.classifyId); // classify=分类id
        map.put("degree", fragment.difficultyId); // degree=难度
        return map;
    }
}
