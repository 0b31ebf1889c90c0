package fragments;

import android.widget.Toast;

import com.android.volley.VolleyError;

/**
 * Reports a failed course request by showing a long network-error toast, but only while the
 * fragment is attached to an activity.
 */
class YueLiCourseErrorListener implements com.android.volley.Response.ErrorListener {
    final YueLiCourseFragment fragment;

    YueLiCourseErrorListener(YueLiCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // isAdded() is tested first, so getActivity() is not reached for a detached fragment.
        if (fragment.isAdded() && Toast.makeText(fragment.getActivity(), "网络错误", Toast.LENGTH_LONG) != null) {
            Toast.makeText(fragment.getActivity(), "网络错误", Toast.LENGTH_LONG).show();
        }
    }
}
