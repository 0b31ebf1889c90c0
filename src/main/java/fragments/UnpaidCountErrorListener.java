/*
 * Shows a short 网络请求失败 toast when the home screen's unpaid-order count request fails; this
 * listener does not touch the shopping button.
 */
package fragments;

import android.widget.Toast;

import com.android.volley.VolleyError;

class UnpaidCountErrorListener implements com.android.volley.Response.ErrorListener {
    final HomeFragment fragment;

    UnpaidCountErrorListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(fragment.getContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
    }
}
