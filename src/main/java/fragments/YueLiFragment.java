/*
 * Music-theory course tab: a pull-to-refresh grid of NewCourse items fetched by POST from the
 * course-center list path, with two drop-down popups that choose a category into classifyId and a
 * difficulty into difficultyId. onAttach gets the request queue, onCreate sends the first load and
 * creates the course list, and onCreateView inflates the grid and both popup layouts and gives the
 * adapter that same list. Each popup item sets its filter id, relabels the matching toolbar text,
 * closes both popups and reloads. Tapping a course opens NewCourseActivity with its package and
 * video details.
 */
package fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.activitys.NewCourseActivity;
import com.ixrotra.adapters.NewStudyAdapter;
import com.ixrotra.appliaciton.App;
import com.ixrotra.bean.NewCourse;
import com.ixrotra.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

public class YueLiFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Refreshed from App.user_id at the start of each loadCourses call, so it holds the user
     * current at request time.
     */
    String userId;
    /**
     * Created in onCreate and handed to the adapter in initViews; it must be changed in place,
     * since assigning a new list would leave the adapter on the old one.
     */
    List<NewCourse> courses;
    PullToRefreshGridView courseGrid;
    NewStudyAdapter adapter;
    private String category = "";
    private RequestQueue requestQueue;
    private String popupType;
    private TextView categoryText;
    private TextView difficultyText;
    PopupWindow categoryPopup;
    PopupWindow difficultyPopup;
    private View categoryPopupView;
    private View difficultyPopupView;
    /**
     * Category filter id; the all-categories item resets it to "" and each other category item
     * sets a fixed id, such as "3" for the beat item.
     */
    String classifyId = "";
    /**
     * Kept apart from classifyId: picking a difficulty keeps the current category, e.g. classifyId
     * "3" with difficultyId "3" stays until either popup changes one of them.
     */
    String difficultyId = "";
    private ListView listView;
    private RelativeLayout studyLayout;

    @Override
    public void onAttach(Context context) {
        // onAttach runs before onCreate, so the queue exists when onCreate sends the first load.
        this.requestQueue = VolleyUtils.getQueue(context.getApplicationContext());
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Volley delivers replies on the main thread, so the response is handled only after
        // onCreate returns and courses has been created.
        loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");
        this.courses = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yue_li, container, false);
        // Both popup layouts are inflated once per view creation, each with its own touch
        // listener; attach is false, so the container only supplies layout parameters.
        categoryPopupView = getActivity().getLayoutInflater().inflate(R.layout.study_popwindow_layout, container, false);
        categoryPopupView.setOnTouchListener(new YueLiPopupTouchListener(YueLiFragment.this));
        difficultyPopupView = getActivity().getLayoutInflater().inflate(R.layout.study_popwindow_layout_two, container, false);
        difficultyPopupView.setOnTouchListener(new YueLiDismissTouchListener(YueLiFragment.this));
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        categoryText = (TextView) view.findViewById(R.id.yueli_category);
        categoryText.setOnClickListener(this);
        difficultyText = (TextView) view.findViewById(R.id.yueli_difficulty);
        difficultyText.setOnClickListener(this);
        studyLayout=(RelativeLayout) view.findViewById(R.id.study_relative);
        courseGrid = (PullToRefreshGridView) view.findViewById(R.id.yueli_study_pulltorefresh);
        courseGrid.setOnItemClickListener(this);
        courseGrid.setShowIndicator(false);
        // Refresh only from the top edge; getLoadingLayoutProxy(true, false) targets just that
        // header's pull, refreshing and release labels.
        courseGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        courseGrid.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        courseGrid.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        courseGrid.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
        courseGrid.setOnRefreshListener(new CourseListRefreshListener(YueLiFragment.this));
        adapter = new NewStudyAdapter(getActivity(), courses);
        courseGrid.setAdapter(adapter);
        // Both popups are focusable, full width and as tall as their content, and onClick reuses
        // these instances for every showing.
        categoryPopup = new PopupWindow(categoryPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        difficultyPopup = new PopupWindow(difficultyPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

    }

    @Override
    public String getTitle() {
        return "乐理";
    }

    @Override
    public void onClick(View v) {
        // One handler for the two toolbar labels and every popup item; item ids deliver clicks
        // only after setupPopupItems has bound their views.
        switch (v.getId()) {
            case R.id.yueli_category:
                // The category label toggles its popup and always closes the difficulty popup, so
                // the two are not left open together.
                if (categoryPopup != null && categoryPopup.isShowing()) {
                    categoryPopup.dismiss();
                } else {
                    popupType = "cate";
                    setupPopupItems(popupType);
                    categoryPopup.showAsDropDown(studyLayout, 0, 0);
                }
                if (difficultyPopup != null && difficultyPopup.isShowing()) {
                    difficultyPopup.dismiss();
                }
                break;
            case R.id.yueli_difficulty:
                // Mirror of the category case: it closes the category popup, then toggles the
                // difficulty popup.
                if (categoryPopup != null && categoryPopup.isShowing()) {
                    categoryPopup.dismiss();
                }
                if (difficultyPopup != null && difficultyPopup.isShowing()) {
                    difficultyPopup.dismiss();
                } else {
                    popupType = "cate";
                    // Any argument other than "cate" binds the difficulty items, so this string
                    // only has to differ from "cate"; popupType itself still holds "cate".
                    setupPopupItems("啦啦");
                    difficultyPopup.showAsDropDown(studyLayout, 0, 0);
                }
                break;
            case R.id.quanbu:
                 // Category items set classifyId and the category label, leave difficultyId as it
                 // is, close both popups and reload.
                 classifyId = "";
                categoryText.setText("全部类别");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");
                break;
            case R.id.interval:
                classifyId = "2";
                categoryText.setText("音程和弦");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");
                loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");
                break;
            case R.id.beat:
                classifyId = "3";
               categoryText.setText("节拍节奏");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");
                break;
            case R.id.melody:
                classifyId = "4";
                categoryText.setText("旋律调式");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");
                break;
            case R.id.pratice:
                classifyId = "5";
                categoryText.setText("书写练习");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");
                break;
            case R.id.quanbu_difficult:
                // Difficulty items mirror this: they set difficultyId and its label and keep
                // classifyId, so the two filters combine.
                difficultyId = "";
                difficultyText.setText("全部难度");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");
                break;
            case R.id.yueli_primary:
                difficultyId = "2";
                difficultyText.setText("初级");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");
                break;
            case R.id.yueli_middle_rank:
                difficultyId = "3";
                difficultyText.setText("中级");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");
                break;
            case R.id.yueli_advice:
                difficultyId  = "4";
                difficultyText.setText("高级");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");
                break;
            // Case order does not matter in a switch; this category item and the introduction
            // difficulty item below take the same steps as the others.
            case R.id.commonsence:
                classifyId = "1";
                categoryText.setText("识谱常识");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");
                break;
            case R.id.yueli_introduction:
                difficultyId = "1";
                difficultyText.setText("入门");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");
                break;
        }
    }

    final void loadCourses(String url) {
        this.userId = App.user_id;
        // Each call queues a new POST request with fresh listeners bound to this fragment; earlier
        // requests are not cancelled.
        YueLiCourseListRequest request = new YueLiCourseListRequest(this, Request.Method.POST, url,
                new CourseListResponseListener(this), new YueLiErrorListener(this));
        this.requestQueue.add(request);
    }

    public void dismissPopups() {
        // The null checks allow calls before initViews has created the popups.
        if (categoryPopup != null && categoryPopup.isShowing())
            categoryPopup.dismiss();
        if (difficultyPopup != null && difficultyPopup.isShowing())
            difficultyPopup.dismiss();
    }

    protected void setupPopupItems(String type) {
        // The category branch binds six items and the other branch five, and onClick has a case
        // for each of those eleven ids.
        if (type.equals("cate")) {
            TextView all = (TextView) categoryPopupView.findViewById(R.id.quanbu);
            TextView commonSense = (TextView) categoryPopupView.findViewById(R.id.commonsence);
            commonSense.setOnClickListener(this);
            TextView interval = (TextView) categoryPopupView.findViewById(R.id.interval);
            interval.setOnClickListener(this);
            TextView beat = (TextView) categoryPopupView.findViewById(R.id.beat);
            beat.setOnClickListener(this);
            TextView melody = (TextView) categoryPopupView.findViewById(R.id.melody);
            melody.setOnClickListener(this);
            TextView pract = (TextView) categoryPopupView.findViewById(R.id.pratice);
            pract.setOnClickListener(this);
            all.setOnClickListener(this);
        } else {
            TextView allDifficulty = (TextView) difficultyPopupView.findViewById(R.id.quanbu_difficult);
            TextView intro = (TextView) difficultyPopupView.findViewById(R.id.yueli_introduction);
            intro.setOnClickListener(this);
            TextView primary = (TextView) difficultyPopupView.findViewById(R.id.yueli_primary);
            primary.setOnClickListener(this);
            TextView middle = (TextView) difficultyPopupView.findViewById(R.id.yueli_middle_rank);
            middle.setOnClickListener(this);
            TextView advance = (TextView) difficultyPopupView.findViewById(R.id.yueli_advice);
            advance.setOnClickListener(this);
            allDifficulty.setOnClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes courses directly, so the list must match what the adapter shows.
        NewCourse course = this.courses.get(position);
        String classifyName = course.getClassifyName();
        String pacId=course.getPacId();
        String pacName=course.getPacName();
        String claName=course.getClaName();
        String video_url=course.getVideo_url();
        Intent intent = new Intent(getActivity(), NewCourseActivity.class);
        // These extra keys are the names NewCourseActivity has to use to read the values back.
        intent.putExtra("classifyName", classifyName);
        intent.putExtra("pacId",pacId);
        intent.putExtra("pacName",pacName);
        intent.putExtra("claName",claName);
        intent.putExtra("video_url",video_url);
        startActivity(intent);
    }

}
