/*
 * Volley string request for StudyQuestionFragment that sends the user id and the min and max id
 * bounds as form parameters.
 */
package fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixrotra.utils.MyLog;

import java.util.HashMap;
import java.util.Map;

class StudyQuestionRequest extends StringRequest {

    final StudyQuestionFragment fragment;

    StudyQuestionRequest(StudyQuestionFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley calls this while building the body, so the values are read from the fragment at
        // send time; a bound zeroed by a pull is sent as "0".
        Map<String, String> params = new HashMap<>();
        MyLog.e("===uid", fragment.uid);
        params.put("uid", fragment.uid);
        params.put("min_id", String.valueOf(fragment.minId));
        params.put("max_id", String.valueOf(fragment.maxId));
        return params;
    }
}
