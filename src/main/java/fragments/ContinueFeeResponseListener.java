/*
 * Handles the reply to a renewal request. A zero price ends with a success toast, while any other
 * price takes the order number from the JSON and opens PayActivity with the fragment's product
 * name and price. The fragment's progress dialog is cancelled both on success and on a parse
 * failure.
 */
package fragments;

import android.content.Intent;
import android.widget.Toast;

import com.ixrotra.activitys.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ContinueFeeResponseListener implements com.android.volley.Response.Listener {
    final HavaedPayFragment fragment;

    ContinueFeeResponseListener(HavaedPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        handleContinueFeeResponse((String) response);
    }

    public void handleContinueFeeResponse(String data) {
        try {
            if (data != null) {
                // Price is compared as text, so only "0", "0.0" and "0.00" skip payment; "0.000"
                // would go on to the payment screen.
                if (fragment.price.equals("0") || fragment.price.equals("0.0") || fragment.price.equals("0.00")) {
                    Toast.makeText(fragment.getActivity(), "续费成功", Toast.LENGTH_LONG).show();
                } else {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(data);
                    // The order number is kept on the fragment, where OrderParamsRequest reads
                    // orderId when it builds its body.
                    fragment.orderId = jsonObject.getString("orderNum");
                    Intent intent = new Intent(fragment.getActivity(), PayActivity.class);
                    intent.putExtra("name", fragment.productName);
                    intent.putExtra("price", fragment.price);
                    intent.putExtra("orderId", fragment.orderId);
                    fragment.startActivity(intent);
                }
                // Reached from both branches. If data is null, the dialog is not cancelled here.
                fragment.progressDialog.cancel();
            }
        } catch (JSONException e) {
            // A missing orderNum or malformed JSON lands here: the dialog is still closed and a
            // request-failed toast is shown.
            e.printStackTrace();
            fragment.progressDialog.cancel();
            Toast.makeText(fragment.getActivity(), "网络请求失败", Toast.LENGTH_LONG).show();
        }
    }
}
