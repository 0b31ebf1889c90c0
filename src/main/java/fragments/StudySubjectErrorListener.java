/*
 * Volley error callback for a StudySubject request that shows a short toast with a fixed failure
 * message, using the fragment's context field.
 */
package fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StudySubjectErrorListener implements Response.ErrorListener {

    final StudySubject fragment;

    StudySubjectErrorListener(StudySubject studySubject) {
        fragment = studySubject;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        Toast.makeText(fragment.context, "网络请求失败", Toast.LENGTH_SHORT).show();
    }
}
