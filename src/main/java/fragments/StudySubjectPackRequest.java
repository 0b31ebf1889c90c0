/*
 * Volley string request for StudySubject that sends the user id and the pack id as form
 * parameters.
 */
package fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class StudySubjectPackRequest extends StringRequest {

    final StudySubject fragment;

    StudySubjectPackRequest(StudySubject studySubject, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        fragment = studySubject;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        // Read when Volley builds the body, so the fragment's uid and packId at send time go out
        // under the keys "userId" and "pacId".
        Map<String, String> params = new HashMap<>();
        params.put("userId", fragment.uid);
        params.put("pacId", fragment.packId);
        return params;
    }
}
