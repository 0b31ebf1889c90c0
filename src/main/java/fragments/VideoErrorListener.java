/*
 * Volley error callback for VideoFragment that shows a long toast with a fixed network-error
 * message, only while the fragment is added to an activity, so getActivity() is not null.
 */
package fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VideoErrorListener implements Response.ErrorListener {

    final VideoFragment fragment;

    VideoErrorListener(VideoFragment videoFragment) {
        fragment = videoFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.isAdded() && Toast.makeText(fragment.getActivity(), "网络错误", Toast.LENGTH_LONG) != null) {
            Toast.makeText(fragment.getActivity(), "网络错误", Toast.LENGTH_LONG).show();
        }
    }
}
