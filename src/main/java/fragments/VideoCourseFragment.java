/*
 * Loads 视频讲义 courses into a pull-to-refresh grid when the view is created and after each category
 * pick; pulls go to VideoCoursePullListener. onClick serves the category label, which toggles the
 * popup, and three options. Each option stores a code in classify, copies its text onto
 * categoryText, closes the popup and reloads. degree keeps its initial value, since no option sets
 * it. Load failures show a long 网络错误 toast from an inline listener.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixrotra.R;
import com.ixrotra.adapters.NewCourseAdapter;
import com.ixrotra.appliaciton.App;
import com.ixrotra.bean.NewCourseCenter;
import com.ixrotra.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频讲义 packages of the course center, filtered by category (the codes of VideoFragment, which
 * has no difficulty); a tap opens the package's detail.
 */
public class VideoCourseFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    String userId;
    String classify = "";
    String degree = "";
    List<NewCourseCenter> courseList = new ArrayList<>();
    NewCourseAdapter courseAdapter;
    PullToRefreshGridView courseGridView;
    PopupWindow categoryPopup;
    PopupWindow difficultyPopup;
    private RequestQueue requestQueue;
    private TextView categoryText;
    private View anchor;

    @Override
    public void onAttach(Context context) {
        // Fetched on attach so the queue exists before onCreateView's first loadCourses.
        requestQueue = VolleyUtils.getQueue(context.getApplicationContext());
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        categoryText = (TextView) view.findViewById(R.id.video_category);
        categoryText.setOnClickListener(this);
        anchor = view.findViewById(R.id.study_relative);
        courseGridView = (PullToRefreshGridView) view.findViewById(R.id.video_study_pulltorefresh);
        CourseCenterTabs.setupGrid(courseGridView, new VideoCoursePullListener(this), this);
        courseAdapter = new NewCourseAdapter(getActivity(), courseList);
        courseGridView.setAdapter(courseAdapter);
        // The three option ids passed here are the three option cases of onClick.
        categoryPopup = CourseCenterTabs.popup(inflater.inflate(R.layout.study_vedio_popwindow_layout, container, false),
                new VideoCourseTouchListener(this), this, R.id.quanbu, R.id.yueli_essence, R.id.piano_up);
        loadCourses(CourseCenterTabs.url());
        return view;
    }

    @Override
    public String getTitle() {
        return "视频讲义";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_category:
                CourseCenterTabs.toggle(categoryPopup, difficultyPopup, anchor);
                return;
            // For example, tapping R.id.yueli_essence sets classify to "31" and puts that option's
            // text on categoryText. The quanbu option resets classify to the empty string.
            case R.id.quanbu: classify = ""; break;
            case R.id.yueli_essence: classify = "31"; break;
            case R.id.piano_up: classify = "32"; break;
            // Any other id returns without relabeling or reloading.
            default: return;
        }
        categoryText.setText(((TextView) v).getText());
        CourseCenterTabs.dismiss(categoryPopup, difficultyPopup);
        loadCourses(CourseCenterTabs.url());
    }

    final void loadCourses(String url) {
        // The user is re-read on every load, so a login between loads is in the field when the
        // request is queued.
        userId = App.user_id;
        requestQueue.add(new VideoCourseRequest(this, Request.Method.POST, url, new VideoCourseResponseListener(this),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The reply can arrive after the fragment is detached, when getActivity
                        // would be null; isAdded skips the toast in that case.
                        if (isAdded()) {
                            Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_LONG).show();
                        }
                    }
                }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes courseList, the list courseAdapter was built on.
        CourseCenterTabs.openDetail(this, courseList.get(position));
    }
}
