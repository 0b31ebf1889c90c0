/*
 * Handles the reply to a StudySubject order request. It reads the order number and the order sum.
 * For a sum of "0.00" it refreshes the subject's courses and reports the purchase as done; for any
 * other sum it opens PayActivity.
 */
package fragments;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.ixrotra.activitys.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

class PayOrderResponseListener implements Response.Listener {

    final StudySubject fragment;

    PayOrderResponseListener(StudySubject studySubject) {
        fragment = studySubject;
    }

    @Override
    public void onResponse(Object response) {
        handleOrderResponse((String) response);
    }


    public void handleOrderResponse(String s) {
        String orderId = null, price = null;
        try {
            JSONObject jsonObject = new JSONObject(s);
            orderId = jsonObject.getString("orderNum");
            price = jsonObject.getString("orderSum");
        } catch (JSONException e) {
            // A reply that is no order (malformed, or an error) opens no payment screen.
            e.printStackTrace();
            Toast.makeText(fragment.getContext(), "网络请求失败", Toast.LENGTH_LONG).show();
            return;
        }
        // Only the exact text "0.00" counts as free, so a sum of "0" or "0.0" still opens the
        // payment screen.
        if (!"0.00".equals(price)) {
            Intent intent = new Intent(fragment.getActivity(), PayActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("price", price);
            // PayActivity receives the order number, the sum as text and the fragment's subject
            // name under these extra keys.
            intent.putExtra("name", fragment.subjectName);
            fragment.startActivity(intent);
        } else {
            //购买成功
            fragment.refreshCourses();
            Toast.makeText(fragment.getContext(), "购买成功", Toast.LENGTH_SHORT).show();
        }
    }
}
