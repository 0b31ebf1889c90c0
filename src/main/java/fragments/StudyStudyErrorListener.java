package fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StudyStudyErrorListener implements Response.ErrorListener {


    final StudyStudyFragment fragment;

    StudyStudyErrorListener(StudyStudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only a long toast is shown, while the fragment is shown; the pager keeps the pages it already had.
        if (fragment.isAdded()) {
            Toast.makeText(fragment.getActivity(), "网络错误", Toast.LENGTH_LONG).show();
        }
    }
}
