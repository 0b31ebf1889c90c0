/*
 * Shows one subject's course and lets the user buy it. The subject code comes from the host
 * activity's claname extra, refreshCourses posts classCourseList.do, and showCourses fills the
 * views from one entry of courseList. The buy button re-reads the user and sends a logged-out user
 * to LogActivity. Otherwise it posts commitSingleOrder, and PayOrderResponseListener takes the
 * reply.
 */
package fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.activitys.LogActivity;
import com.ixrotra.appliaciton.App;
import com.ixrotra.bean.CommonCourse;
import com.ixrotra.utils.JsonTools;
import com.ixrotra.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个科目（claname）的课程介绍和购买
 */
public class StudySubject extends Fragment implements View.OnClickListener {
    Context context;
    String uid;
    String className;
    String packId;
    String subjectName;
    List<CommonCourse> courseList = new ArrayList<CommonCourse>();
    private RequestQueue requestQueue;
    private TextView nameView, priceView, summaryView, targetView;
    private Button buyButton;

    @Override
    public void onAttach(Context context) {
        // The context and queue are stored before super.onAttach, so both exist before
        // onCreateView runs.
        this.context = context;
        requestQueue = VolleyUtils.getQueue(context.getApplicationContext());
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_subject, container, false);
        nameView = (TextView) view.findViewById(R.id.name_studySubject);
        priceView = (TextView) view.findViewById(R.id.price_studySubject);
        summaryView = (TextView) view.findViewById(R.id.summary_studySubject);
        targetView = (TextView) view.findViewById(R.id.target_studySubject);
        buyButton = (Button) view.findViewById(R.id.buy_studySubject);
        buyButton.setOnClickListener(this);
        // getStringExtra gives null when the activity was started without a claname extra.
        className = getActivity().getIntent().getStringExtra("claname");
        refreshCourses();
        return view;
    }

    void refreshCourses() {
        // uid is refreshed before each course request, so the field holds the current user when
        // the request is queued.
        uid = App.user_id;
        requestQueue.add(new StudySubjectRequest(this, Request.Method.POST,
                Constants.USING_LIBRARY + "/courseCenter/classCourseList.do",
                new StudySubjectResponseListener(this), new StudySubjectErrorListener(this)));
    }

    /**
     * Reads the reply's "results" array as the type given by CommonCourseListType.
     */
    List<CommonCourse> parseCourses(String s) {
        return JsonTools.list(s, "results", new CommonCourseListType(this).getType());
    }

    /**
     * index must lie within courseList, or get throws IndexOutOfBoundsException. For a course with
     * pacId 12 and a price of 199, packId becomes "12" and the price reads ￥199. A buyStatus of 1
     * shows 已购买 and disables buying.
     */
    void showCourses(int index) {
        CommonCourse course = courseList.get(index);
        packId = String.valueOf(course.getPacId());
        subjectName = course.getName();
        nameView.setText(subjectName);
        priceView.setText("￥" + course.getPrice());
        summaryView.setText(course.getSummany());
        targetView.setText(course.getTeachtarget());
        buyButton.setText(course.getBuyStatus() == 1 ? "已购买" : "立即购买");
        buyButton.setEnabled(course.getBuyStatus() != 1);
    }

    @Override
    public void onClick(View v) {
        // Re-read on each click so a user who has just logged in can order.
        uid = App.user_id;
        // A logged-out user is sent to login, as DetailPayCourseActivity's buy does.
        if (uid.equals("")) {
            startActivity(new Intent(getActivity(), LogActivity.class));
            return;
        }
        requestQueue.add(new StudySubjectPackRequest(this, Request.Method.POST,
                Constants.USING_LIBRARY + "/order/commitSingleOrder",
                new PayOrderResponseListener(this), new PayOrderErrorListener(this)));
    }
}
