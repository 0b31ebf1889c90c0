/*
 * Volley string request for WillPayFragment whose only form parameter is the order id fixed when
 * the request was built.
 */
package fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class WillPayOrderRequest extends StringRequest {


    final WillPayFragment fragment;
    final String orderId;

    WillPayOrderRequest(WillPayFragment willPayFragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String orderId) {
        super(method, url, listener, errorListener);
        this.fragment = willPayFragment;
        this.orderId = orderId;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        Map<String, String> params = new HashMap<>();
        // Nothing is read from the fragment here, so the order id cannot change between
        // construction and sending.
        params.put("orderId", orderId);


        return params;
    }
}
