/*
 * Volley success listener for an order request. It reads the order number and sum from the reply,
 * then starts PayActivity with them and the owner's course name.
 */
package fragments;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.ixrotra.activitys.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

class PianoImproveOrderHandler implements Response.Listener<String> {
	final PianoImprove owner;
	
	PianoImproveOrderHandler(PianoImprove fragment){
		owner=fragment;
	}
	@Override
	public void onResponse(String s) {
		openPayActivity(s);
	}
	
	/**
	 * Opens payment for a new order. A reply that is no order (malformed, or an error) opens no
	 * payment screen.
	 */
	public void openPayActivity(String orderStr) {
		String orderId = null;
		String price = null;
		try {
			// getString throws for a missing key, so orderNum and orderSum must both be present.
			// If either is missing, the toast path returns before any Intent is built. For
			// {"orderNum":"A1","orderSum":"9.9"}, PayActivity gets orderId A1 and price 9.9.
			JSONObject jo = new JSONObject(orderStr);
			orderId = jo.getString("orderNum");
			price = jo.getString("orderSum");
		} catch (JSONException e1) {
			e1.printStackTrace();
			Toast.makeText(owner.getContext(), "网络请求失败", Toast.LENGTH_LONG).show();
			return;
		}
		// 创建Intent
		Intent intent = new Intent(owner.getActivity(), PayActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("price", price);
		// courseName is set on the owner when course info loads, so the course must be loaded
		// before an order is placed.
		intent.putExtra("name", owner.courseName);
		owner.startActivity(intent);
	}

}
