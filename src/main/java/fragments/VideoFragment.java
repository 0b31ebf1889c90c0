/*
 * Video lecture tab: a pull-to-refresh grid of NewCourse items loaded by POST from the
 * course-center list path, with a drop-down popup that picks a category into classifyId, and taps
 * opening VideoActivity with the item's video URL. onAttach gets the request queue, onCreate sends
 * the first load and creates the course list, and onCreateView inflates the grid and popup and
 * hands that list to the adapter. VideoRequest, VideoResponseListener and VideoErrorListener each
 * receive this fragment.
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
import com.ixrotra.activitys.VideoActivity;
import com.ixrotra.adapters.NewStudyAdapter;
import com.ixrotra.appliaciton.App;
import com.ixrotra.bean.NewCourse;
import com.ixrotra.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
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
     * Category id chosen in the popup; the all entry resets it to the empty string.
     */
    String classifyId = "";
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
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        // Inflated with attach set to false, so the container only supplies layout parameters; the
        // popup view gets its own touch listener.
        categoryPopupView = getActivity().getLayoutInflater().inflate(R.layout.study_vedio_popwindow_layout, container, false);
        categoryPopupView.setOnTouchListener(new VideoTouchListener(VideoFragment.this));
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        categoryText = (TextView) view.findViewById(R.id.video_category);
        categoryText.setOnClickListener(this);
        studyLayout=(RelativeLayout) view.findViewById(R.id.study_relative);
        courseGrid = (PullToRefreshGridView) view.findViewById(R.id.video_study_pulltorefresh);
        courseGrid.setOnItemClickListener(this);
        courseGrid.setShowIndicator(false);
        // Refresh only from the top edge; getLoadingLayoutProxy(true, false) targets just that
        // header, so the three calls set its pull, refreshing and release texts.
        courseGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        courseGrid.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        courseGrid.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        courseGrid.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
        courseGrid.setOnRefreshListener(new VideoPullListener(VideoFragment.this));
        adapter = new NewStudyAdapter(getActivity(), courses);
        courseGrid.setAdapter(adapter);
        // Focusable popup (last argument), full width and as tall as its content; it is created
        // once per view and reused by onClick.
        categoryPopup = new PopupWindow(categoryPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

    }

    @Override
    public String getTitle() {
        return "视频讲义";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_category:
                // The label toggles the category popup; items are rebound through setupPopupItems
                // before each showing, and an open difficulty popup is closed either way.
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
            case R.id.quanbu:
                // Each popup item follows one order: set classifyId, relabel, close popups, then
                // reload, so the new id is in place before the request is built.
                classifyId = "";
                categoryText.setText("全部专业");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");
                break;
            case R.id.yueli_essence:
                classifyId = "31";
                categoryText.setText("乐理精华讲义");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");
                break;
            case R.id.piano_up:
                classifyId = "32";
                categoryText.setText("钢琴基本功提高法");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");
                break;
        }
    }

    final void loadCourses(String url) {
        this.userId = App.user_id;
        // Each call builds a new POST request with fresh listeners bound to this fragment and
        // queues it; earlier requests are not cancelled.
        VideoRequest request = new VideoRequest(this, Request.Method.POST, url,
                new VideoResponseListener(this), new VideoErrorListener(this));
        this.requestQueue.add(request);
    }

    public void dismissPopups() {
        // The null checks allow calls before initViews has created the popups.
        if (categoryPopup != null && categoryPopup.isShowing())
            categoryPopup.dismiss();
        if (difficultyPopup != null && difficultyPopup.isShowing())
            difficultyPopup.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes courses directly, so the list must hold what the adapter shows; the URL
        // travels under the extra key url.
        String video_url = this.courses.get(position).getVideo_url();
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        intent.putExtra("url", video_url);
        startActivity(intent);
    }


    protected void setupPopupItems(String type) {
        // Any type other than "cate" takes the second branch, which reads difficultyPopupView;
        // onClick here only passes "cate".
        if (type.equals("cate")) {
            TextView all = (TextView) categoryPopupView.findViewById(R.id.quanbu);
            TextView essence= (TextView) categoryPopupView.findViewById(R.id.yueli_essence);
            essence.setOnClickListener(this);
            TextView up = (TextView) categoryPopupView.findViewById(R.id.piano_up);
            up.setOnClickListener(this);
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

}
