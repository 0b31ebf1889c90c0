/*
 * Volley string request for StudySubject that sends the class name, plus the user id when one is
 * set.
 */
package fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class StudySubjectRequest extends StringRequest {

    final StudySubject fragment;

    StudySubjectRequest(StudySubject studySubject, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        fragment = studySubject;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        Map<String, String> params = new HashMap<>();
        // An empty uid leaves the "uid" key out entirely, and the request then sends only
        // "claname", read from className at send time.
        if (!fragment.uid.equals(""))
            params.put("uid", fragment.uid);
        params.put("claname", fragment.className);
        return params;
    }
}
