/*
 * Volley error callback for a UniversityThrough request that shows a short toast with a fixed
 * failure message; the fragment's lists and views are left unchanged.
 */
package fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UniversityAreaErrorListener implements Response.ErrorListener {

    final UniversityThrough fragment;

    UniversityAreaErrorListener(UniversityThrough universityThrough) {
        fragment = universityThrough;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(fragment.getContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
    }
}
