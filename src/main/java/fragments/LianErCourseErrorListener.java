/*
 * Volley error callback for the fragment's course request: it shows a long network-error toast
 * through the fragment's activity, and the VolleyError itself is not read.
 */
package fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LianErCourseErrorListener implements Response.ErrorListener {
    final LianErCourseFragment fragment;

    LianErCourseErrorListener(LianErCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A fragment that has left has no activity to show the toast on.
        if (!this.fragment.isAdded()) {
            return;
        }
        Toast tastyToast = Toast.makeText(this.fragment.getActivity(), "网络错误", Toast.LENGTH_LONG);
        if (tastyToast != null) {
            Toast.makeText(this.fragment.getActivity(), "网络错误", Toast.LENGTH_LONG).show();
        }
    }
}
