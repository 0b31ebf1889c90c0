/*
 * Volley success callback that refills VideoCourseFragment's courseList from the reply's "result"
 * array, mapped by Gson, then refreshes the grid adapter and ends the grid's pull-to-refresh.
 */
package fragments;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.NewCourseCenter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VideoCourseResponseListener implements Response.Listener {


    final VideoCourseFragment fragment;

    VideoCourseResponseListener(VideoCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        parseNewCourseCenter((String) response);
    }

    public void parseNewCourseCenter(String s) {
        // Cleared before parsing, so an empty or unparsable reply leaves the grid empty instead of
        // showing the old courses.
        fragment.courseList.clear();
        if (!s.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                // This listener reads the "result" key. If it is missing, JSONException skips the
                // add.
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                TypeToken<List<NewCourseCenter>> typeToken = new NewCourseCenterListType(this);
                Gson gson = new Gson();
                List<NewCourseCenter> message = gson.fromJson(jsonArray.toString(), typeToken.getType());
                fragment.courseList.addAll(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Reached after a JSONException too, so the grid's refresh indicator stops even when no
        // course was added.
        fragment.courseAdapter.notifyDataSetChanged();
        fragment.courseGridView.onRefreshComplete();
    }
}
