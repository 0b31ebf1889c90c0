package fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley request that submits order details: order id, user id, package id and price from the
 * fragment, plus a fixed pname of "tt".
 */
class OrderParamsRequest extends StringRequest {
    final HavaedPayFragment fragment;

    OrderParamsRequest(HavaedPayFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Values are read when Volley builds the body, so an orderId stored earlier by
        // ContinueFeeResponseListener is sent; the price goes out under the key ordersum.
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", fragment.orderId);
        map.put("userId", fragment.userId);
        map.put("pacId", fragment.pacId);
        map.put("ordersum", fragment.price);
        map.put("pname", "tt");
        return map;
    }
}
