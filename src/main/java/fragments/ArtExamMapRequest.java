package fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley string request whose form parameters are a map supplied by the caller rather than built
 * inside the request.
 */
class ArtExamMapRequest extends StringRequest {
    final ArtExamFragment fragment;
    final HashMap params;

    ArtExamMapRequest(ArtExamFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, HashMap params) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
        this.params = params;
    }

    /**
     * Volley calls this when encoding the body; the caller's own map is returned, so entries put
     * into it before that moment are sent.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return this.params;
    }
}
