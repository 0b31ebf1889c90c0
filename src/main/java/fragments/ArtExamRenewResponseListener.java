/*
 * Turns a renewal order reply into a payment screen: the JSON text gives the order number, sum and
 * name, which are passed as extras to PayActivity.
 */
package fragments;

import android.content.Intent;

import com.ixrotra.activitys.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ArtExamRenewResponseListener implements com.android.volley.Response.Listener {
    final ArtExamFragment fragment;

    ArtExamRenewResponseListener(ArtExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        openPayActivity((String) response);
    }

    /**
     * A missing key or malformed JSON throws JSONException, which is only printed, so no payment
     * screen opens.
     */
    public void openPayActivity(String jsonString) {
        try {
            JSONObject data = new JSONObject(jsonString);
            String orderId = data.getString("orderNum");
            String price = data.getString("orderSum");
            String name = data.getString("name");
            Intent intent = new Intent(fragment.getActivity(), PayActivity.class);
            // Extra keys differ from the JSON keys: orderNum is sent as orderId and orderSum as
            // price.
            intent.putExtra("orderId", orderId);
            intent.putExtra("price", price);
            intent.putExtra("name", name);
            fragment.startActivity(intent); // 开启支付流程
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
