/*
 * Volley error callback for a StudySubject request that shows a long toast with a fixed failure
 * message and changes nothing else.
 */
package fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PayOrderErrorListener implements Response.ErrorListener {

    final StudySubject fragment;

    PayOrderErrorListener(StudySubject studySubject) {
        fragment = studySubject;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(fragment.getContext(), "网络请求失败", Toast.LENGTH_LONG).show();
    }
}
