/*
 * Volley string request that sends a single form parameter, the bigClasses value fixed when the
 * request was made; it reads nothing from the fragment.
 */
package fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class UniversityClassesRequest extends StringRequest {

    final UniversityThrough fragment;
    final String bigClasses;

    UniversityClassesRequest(UniversityThrough universityThrough, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String bigClasses) {
        super(method, url, listener, errorListener);
        fragment = universityThrough;
        this.bigClasses = bigClasses;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        Map<String, String> params = new HashMap<>();
        // Unlike the requests that read from the fragment, this value cannot change between
        // construction and sending.
        params.put("bigClasses", bigClasses);


        return params;
    }
}
