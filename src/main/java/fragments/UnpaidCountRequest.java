package fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the number of unpaid orders of the home screen's user.
 */
class UnpaidCountRequest extends StringRequest {
    final HomeFragment fragment;

    UnpaidCountRequest(HomeFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    /**
     * Sends only userId, read from the fragment when the body is built.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", fragment.userId);
        return map;
    }
}
