package fragments;

import com.google.gson.Gson;
import com.ixrotra.bean.NewCourse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rebuilds the YueLi course grid from a reply. The current list is emptied, the "course" array is
 * mapped by Gson into NewCourse items, and the adapter and pull-to-refresh view are updated.
 */
class CourseListResponseListener implements com.android.volley.Response.Listener {
    final YueLiFragment fragment;

    CourseListResponseListener(YueLiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        parseCourseList((String) response);
    }

    public void parseCourseList(String json) {
        // The list is cleared before parsing, so a JSON error leaves the grid empty rather than
        // showing the previous courses.
        fragment.courses.clear();
        if (!json.equals("")) {
            try {
                JSONArray course = new JSONObject(json).getJSONArray("course");
                CourseListTypeToken token = new CourseListTypeToken(this);
                List<NewCourse> list = new Gson().fromJson(course.toString(), token.getType());
                fragment.courses.addAll(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after success, empty input or a caught JSON error, so the refresh indicator stops
        // in each of those cases.
        fragment.adapter.notifyDataSetChanged();
        fragment.courseGrid.onRefreshComplete();
    }
}
