/*
 * Refills the course-center grid from a reply. The list is cleared, the "result" array is mapped
 * by Gson into NewCourseCenter items, and then the adapter and the pull-to-refresh view are told
 * the load is done.
 */
package fragments;

import com.google.gson.Gson;
import com.ixrotra.bean.NewCourseCenter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CourseCenterResponseListener implements com.android.volley.Response.Listener {
    final YueLiCourseFragment fragment;

    CourseCenterResponseListener(YueLiCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        parseCourseCenterList((String) response);
    }

    public void parseCourseCenterList(String json) {
        fragment.courses.clear();
        // An empty reply skips parsing and leaves the grid empty, but still falls through to the
        // adapter update below.
        if (!json.equals("")) {
            try {
                JSONArray result = new JSONObject(json).getJSONArray("result");
                CourseCenterTypeToken token = new CourseCenterTypeToken(this);
                List<NewCourseCenter> list = new Gson().fromJson(result.toString(), token.getType());
                fragment.courses.addAll(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached after success, empty input or a caught JSON error, so in each of these cases the
        // refresh indicator is ended.
        fragment.adapter.notifyDataSetChanged();
        fragment.courseGrid.onRefreshComplete();
    }
}
