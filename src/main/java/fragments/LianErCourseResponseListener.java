/*
 * Turns the package-course reply into the fragment's list: Gson maps the reply's "result" array to
 * NewCourseCenter beans, then the adapter is notified and the pull-to-refresh grid is told the
 * load finished.
 */
package fragments;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.ixrotra.bean.NewCourseCenter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LianErCourseResponseListener implements Response.Listener {
    final LianErCourseFragment fragment;

    LianErCourseResponseListener(LianErCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        this.parseCourses((String) response);
    }

    public void parseCourses(String response) {
        // Clearing first means an empty or unparsable reply leaves the grid empty instead of
        // showing old courses.
        this.fragment.courses.clear();
        if (!response.equals("")) {
            try {
                JSONArray rows = new JSONObject(response).getJSONArray("result");
                List<NewCourseCenter> courses = new Gson().fromJson(rows.toString(), new NewCourseCenterListToken(this).getType());
                this.fragment.courses.addAll(courses);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.gridView.onRefreshComplete();
    }
}
