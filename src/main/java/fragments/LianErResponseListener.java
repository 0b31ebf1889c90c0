/*
 * Replaces LianErFragment's courses with the NewCourse beans Gson reads from the reply's "course"
 * array, then notifies the adapter and ends the pull-to-refresh animation on every path.
 */
package fragments;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.ixrotra.bean.NewCourse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LianErResponseListener implements Response.Listener {
    final LianErFragment fragment;

    LianErResponseListener(LianErFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        this.parseCourses((String) response);
    }

    public void parseCourses(String response) {
        this.fragment.courses.clear();
        // An empty reply takes this early return, which still notifies the adapter and completes
        // the refresh so the spinner stops.
        if (response.equals("")) {
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.gridView.onRefreshComplete();
            return;
        }
        try {
            JSONArray rows = new JSONObject(response).getJSONArray("course");
            List<NewCourse> courses = new Gson().fromJson(rows.toString(), new NewCourseListToken(this).getType());
            this.fragment.courses.addAll(courses);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.gridView.onRefreshComplete();

    }
}
