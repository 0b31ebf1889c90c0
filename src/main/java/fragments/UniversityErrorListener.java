/*
 * Volley error callback for a UniversityThrough request that shows a short toast with a fixed
 * failure message and leaves the fragment's data as it was.
 */
package fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UniversityErrorListener implements Response.ErrorListener {

    final UniversityThrough fragment;

    UniversityErrorListener(UniversityThrough universityThrough) {
        fragment = universityThrough;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(fragment.getContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
    }
}
