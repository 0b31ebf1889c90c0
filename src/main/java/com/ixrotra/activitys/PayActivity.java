/*
 * Reads the order from the launching Intent, fills the name, order number and price labels, and
 * waits for a tap. The pay button calls PayService.pay with the order id and price. Only when that
 * returns true does the screen post the order id to /order/payOrder. A reply with status "00"
 * closes the screen with a success toast. Any other reply, an unparsable reply, a network error or
 * a failed payment leaves the screen open with a status line and a toast.
 */
package com.ixrotra.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.utils.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import billing.PayService;

/**
 * Shows an order (extras orderId, price, name) and pays it through the payment service. A paid
 * order is reported to the server, which checks the payment with the service and marks it paid.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

	private String orderId, price;
	private TextView pay_status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay);
		orderId = getIntent().getStringExtra("orderId");
		price = getIntent().getStringExtra("price");
		((TextView) findViewById(R.id.pay_name)).setText(getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.pay_order_id)).setText("订单号：" + orderId);
		((TextView) findViewById(R.id.pay_price)).setText("¥" + price);
		pay_status = (TextView) findViewById(R.id.pay_status);
		findViewById(R.id.pay_back).setOnClickListener(this);
		findViewById(R.id.pay_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the pay button is the back control, so it closes the screen without
		// paying.
		if (v.getId() != R.id.pay_button) {
			finish();
		} else if (PayService.pay(orderId, price)) {
			// Method 1 is POST in Volley's numbering, so the order id is sent as a form field
			// built by getParams.
			VolleyUtils.getQueue(this).add(new StringRequest(1, Constants.USING_LIBRARY + "/order/payOrder",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								if ("00".equals(new JSONObject(response).getString("status"))) {
									Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_LONG).show();
									finish();
									return;
								}
							} catch (JSONException e) {
								// A reply that is not JSON, or that lacks "status", falls through
								// to the unconfirmed message instead of closing the screen.
								e.printStackTrace();
							}
							showStatus("支付未确认，订单仍待付款");
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							showStatus(Constants.NO_INTERNET_ERROR);
						}
					}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("orderId", orderId);
					return map;
				}
			});
		} else {
			showStatus("支付未完成，订单仍待付款");
		}
	}

	private void showStatus(String text) {
		// The message stays on the status line after the toast fades.
		pay_status.setText(text);
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}
}
