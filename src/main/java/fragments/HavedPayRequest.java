package fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixrotra.utils.MyLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley request for the user's purchased items. Its form body carries only the fragment's user
 * id, which is logged under the "ttt" tag each time the body is built.
 */
class HavedPayRequest extends StringRequest {
    final HavaedPayFragment fragment;

    HavedPayRequest(HavaedPayFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<String, String>();
        MyLog.d("ttt", "userid" + fragment.userId);
        // Read when Volley encodes the body, so the value sent is whatever fragment.userId holds
        // at that moment.
        map.put("userId", fragment.userId);
        return map;
    }
}
