/*
 * Shows the account's art-exam courses in a pull-to-refresh list and routes the row buttons. 开始学习
 * opens a course screen chosen by course type. 续费 posts a renewal for the package with the same
 * pac id. The list is fetched again by POST each time the fragment resumes. The request and its
 * listeners are separate classes that are handed this fragment. courseList is the list given to
 * StudyAdapter.
 */
package fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.activitys.AdvancedLianErActivity;
import com.ixrotra.activitys.PianoTestActivity;
import com.ixrotra.activitys.VideoActivity;
import com.ixrotra.adapters.StudyAdapter;
import com.ixrotra.appliaciton.App;
import com.ixrotra.bean.Courses;
import com.ixrotra.bean.XuFeiCourse;
import com.ixrotra.utils.VolleyUtils;
import com.ixrotra.widgets.RateTextCircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 艺考课程：账号拥有的课程列表，当前在学的课程，过期课程续费
 */
public class ArtExamFragment extends BaseFragment implements View.OnClickListener {
    String userId;
    Context context;
    List<Courses> courseList = new ArrayList<Courses>();
    List<XuFeiCourse> xuFeiCourses = new ArrayList<XuFeiCourse>();
    int currentCourseIndex;
    View currentCourseLayout, emptyView, emptyHintView;
    TextView courseNameText, validityText;
    ImageView courseImage;
    RateTextCircularProgressBar progressView;
    PullToRefreshListView courseListView;
    StudyAdapter courseAdapter;
    private RequestQueue requestQueue;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        // Fetched with the application context, so this is the one app-wide queue from
        // VolleyUtils. It is ready before onResume adds requests.
        requestQueue = VolleyUtils.getQueue(context.getApplicationContext());
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_art_exam, container, false);
        currentCourseLayout = view.findViewById(R.id.current_course_artExamFragment);
        currentCourseLayout.setOnClickListener(new ArtExamItemClickListener(this));
        emptyView = view.findViewById(R.id.empty_artExamFragment);
        emptyHintView = view.findViewById(R.id.empty_hint_artExamFragment);
        courseNameText = (TextView) view.findViewById(R.id.course_name_artExamFragment);
        validityText = (TextView) view.findViewById(R.id.validity_artExamFragment);
        courseImage = (ImageView) view.findViewById(R.id.course_image_artExamFragment);
        progressView = (RateTextCircularProgressBar) view.findViewById(R.id.progress_artExamFragment);
        courseListView = (PullToRefreshListView) view.findViewById(R.id.listView_artExamFragment);
        courseListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        courseListView.setOnRefreshListener(new ArtExamRefreshListener(this));
        // The adapter gets this fragment as the click listener for each row's buttons.
        courseAdapter = new StudyAdapter(getActivity(), courseList, this);
        courseListView.setAdapter(courseAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from a course screen or PayActivity, so the
        // courses are fetched again each time.
        loadCourses(Constants.USING_LIBRARY + "/courseCenter/courseCenterList.do");
    }

    @Override
    public String getTitle() {
        return "艺考";
    }

    final void loadCourses(String url) {
        // userId is read from App.user_id when the request is made, and onClick later sends it as
        // the renewal's userId. Before the first load it is null.
        userId = App.user_id;
        requestQueue.add(new ArtExamRequest(this, Request.Method.POST, url,
                new ArtExamResponseListener(this), new ArtExamErrorListener(this)));
    }

    /** 乐理、练耳课程 */
    void openFirstTypeCourse(int index) {
        openCourse(AdvancedLianErActivity.class, index);
    }

    /** 钢琴课程 */
    void openSecondTypeCourse(int index) {
        openCourse(PianoTestActivity.class, index);
    }

    /** 视频课程 */
    void openDefaultCourse(int index) {
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        intent.putExtra("url", courseList.get(index).getVideoURL());
        startActivity(intent);
    }

    /**
     * Passes the row's pac_id, course_id, course_name and course_type. index must lie within
     * courseList, or get throws.
     */
    private void openCourse(Class<?> activity, int index) {
        Courses course = courseList.get(index);
        Intent intent = new Intent(getActivity(), activity);
        intent.putExtra("pac_id", course.getPac_id());
        intent.putExtra("course_id", course.getCourse_id());
        intent.putExtra("course_name", course.getCourse_name());
        intent.putExtra("course_type", course.getCourse_type());
        startActivity(intent);
    }

    /** 列表中的“开始学习”和“续费”，tag 为行号 */
    @Override
    public void onClick(View v) {
        // The tag must be an Integer row index; a null tag throws NullPointerException on
        // unboxing.
        int index = (Integer) v.getTag();
        Courses course = courseList.get(index);
        // Only the start button is matched by id; every other clicked view is treated as a
        // renewal.
        if (v.getId() == R.id.study_course_startstudye) {
            String courseType = course.getCourse_type();
            // Types "1" and "3" open AdvancedLianErActivity, "2" opens PianoTestActivity, and
            // anything else plays the video URL. The type must not be null, or equals throws.
            if (courseType.equals("3") || courseType.equals("1")) {
                openFirstTypeCourse(index);
            } else if (courseType.equals("2")) {
                openSecondTypeCourse(index);
            } else {
                openDefaultCourse(index);
            }
            return;
        }
        // The first package whose pac id matches is sent. A row with no match in xuFeiCourses does
        // nothing.
        for (XuFeiCourse pack : xuFeiCourses) {
            if (pack.getPacId().equals(course.getPac_id())) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("orderId", pack.getOrderId());
                params.put("userId", userId);
                params.put("pacId", pack.getPacId());
                // The sum sent is the package's renew price from xuFeiCourses.
                params.put("ordersum", pack.getRenewPrice());
                params.put("pname", pack.getName());
                // On success, ArtExamRenewResponseListener reads orderNum, orderSum and name from
                // the reply and opens PayActivity.
                requestQueue.add(new ArtExamMapRequest(this, Request.Method.POST,
                        Constants.USING_LIBRARY + "/order/renewOrder", new ArtExamRenewResponseListener(this),
                        new ArtExamNoopErrorListener(this), params));
                return;
            }
        }
    }
}
