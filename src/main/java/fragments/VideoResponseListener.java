/*
 * Volley success callback that refills VideoFragment's courses list from the reply's "course"
 * array, mapped by Gson, then refreshes the grid adapter and ends the grid's pull-to-refresh.
 */
package fragments;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.NewCourse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VideoResponseListener implements Response.Listener {


    final VideoFragment fragment;

    VideoResponseListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        parseNewCourses((String) response);

    }

    public void parseNewCourses(String s) {
        // Cleared before parsing, so an empty reply or a reply without "course" leaves the grid
        // empty instead of keeping the old courses.
        fragment.courses.clear();
        if (!s.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                // This listener reads "course", not "result". If the key is missing, no course is
                // added.
                JSONArray jsonArray = jsonObject.getJSONArray("course");
                TypeToken<List<NewCourse>> typeToken = new NewCourseListType(this);
                Gson gson = new Gson();
                List<NewCourse> message = gson.fromJson(jsonArray.toString(), typeToken.getType());
                fragment.courses.addAll(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Reached after a JSONException too, so the refresh indicator stops even when nothing was
        // added.
        fragment.adapter.notifyDataSetChanged();
        fragment.courseGrid.onRefreshComplete();
    }
}
