/*
 * Volley success callback that turns an ArtExamFragment reply into the fragment's course list and
 * current-course header. The string reply is parsed with org.json. Gson maps its "course" and
 * "pack" arrays into bean lists. The fragment's shared courseList, xuFeiCourses and views are then
 * updated in place. Each run that does not throw ends with an adapter refresh and the end of the
 * list's pull-to-refresh.
 */
package fragments;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.ixrotra.bean.Courses;
import com.ixrotra.bean.XuFeiCourse;
import com.ixrotra.utils.MyLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ArtExamResponseListener implements Response.Listener {

    final ArtExamFragment fragment;

    ArtExamResponseListener(ArtExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        // Volley passes the reply as an Object, and the cast requires the request using this
        // listener to deliver a String.
        parseCourses((String) response);
    }


    public void parseCourses(String s) {
        MyLog.d("ttt", "下载的数据s=" + s);
        // The list is cleared first, so each reply replaces the old list; an empty reply leaves
        // the list empty, and the empty views below are shown.
        fragment.courseList.clear();
        if (!s.equals("")) {
            try {
                //展示已经拥有的课程
                JSONObject jsonObject = new JSONObject(s);
                // A missing "course" or "pack" key throws JSONException, and no course is
                // added.
                JSONArray array = jsonObject.getJSONArray("course");
                TypeToken<List<Courses>> typeToken = new CoursesListType(this);
                Gson gson = new Gson();
                List<Courses> courses = gson.fromJson(array.toString(), typeToken.getType());
                //展示续费课程
                JSONArray jsonArray = new JSONObject(s).getJSONArray("pack");
                TypeToken<List<XuFeiCourse>> xuFeiTypeToken = new XuFeiCourseTypeToken(this);
                Gson xuFeiGson = new Gson();
                fragment.xuFeiCourses = xuFeiGson.fromJson(jsonArray.toString(), xuFeiTypeToken.getType());
                // xuFeiCourses is assigned before this add, so when "pack" is missing it keeps the
                // value from the previous reply.
                fragment.courseList.addAll(courses);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Exactly one state is shown: either the current-course header with the list, or the empty
        // image with its hint.
        if (fragment.courseList == null || fragment.courseList.size() == 0) {
            fragment.currentCourseLayout.setVisibility(View.GONE);
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.emptyHintView.setVisibility(View.VISIBLE);
            fragment.courseListView.setVisibility(View.GONE);
        } else {
            fragment.currentCourseLayout.setVisibility(View.VISIBLE);
            fragment.emptyView.setVisibility(View.GONE);
            fragment.emptyHintView.setVisibility(View.GONE);
            fragment.courseListView.setVisibility(View.VISIBLE);
        }

        //显示属性为1的课程信息
        for (int i = 0; i < fragment.courseList.size(); i++) {
            Courses course = fragment.courseList.get(i);
            if (course.getCourse_property().equals("1")) {
                fragment.currentCourseIndex = i;
                fragment.courseNameText.setText(course.getCourse_name());
                fragment.validityText.setText("有效期至:" + course.getCourse_validity());
                Picasso.with(fragment.context.getApplicationContext()).load(course.getCourse_url()).into(fragment.courseImage);
                fragment.progressView.setMax(100);
                fragment.progressView.getCircularProgressBar().setCircleWidth(2f);//设置圈圈宽度
                // The progress string must hold a whole number, which is read against the max of
                // 100; "45" fills 45 of 100.
                fragment.progressView.setProgress(Integer.parseInt(course.getCourse_progress()));
            }
        }
        fragment.courseAdapter.notifyDataSetChanged();
        // Ends the pull-to-refresh animation that started this load, after the adapter has been
        // told about the new list.
        fragment.courseListView.onRefreshComplete();
    }
}
