/*
 * Loads 视唱 courses into a pull-to-refresh grid when the view is created and again after each
 * difficulty choice; pulls go to SightSingCourseRefreshListener. onClick serves the difficulty
 * label and the five popup options. The label toggles the popup. An option stores its code in
 * difficultyFilter, copies its text onto the label, closes the popup and reloads. categoryFilter
 * is only initialised here, and no category option exists. Grid taps open the tapped course's
 * detail.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixrotra.R;
import com.ixrotra.adapters.NewCourseAdapter;
import com.ixrotra.appliaciton.App;
import com.ixrotra.bean.NewCourseCenter;
import com.ixrotra.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视唱 packages of the course center, filtered by difficulty (the codes of SightSingFragment,
 * which has no category label either); a tap opens the package's detail.
 */
public class SightSingCourseFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    String userId;
    String categoryFilter = "";
    String difficultyFilter = "";
    List<NewCourseCenter> courses = new ArrayList<>();
    NewCourseAdapter adapter;
    PullToRefreshGridView courseGrid;
    PopupWindow difficultyPopup;
    PopupWindow categoryPopup;
    private RequestQueue requestQueue;
    private TextView difficultyText;
    private View anchor;

    @Override
    public void onAttach(Context context) {
        // Getting the queue in onAttach puts it in place before onCreateView calls loadCourses.
        requestQueue = VolleyUtils.getQueue(context.getApplicationContext());
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sight_sing, container, false);
        difficultyText = (TextView) view.findViewById(R.id.singt_sing_difficulty);
        difficultyText.setOnClickListener(this);
        anchor = view.findViewById(R.id.singht_sing_study_relative);
        courseGrid = (PullToRefreshGridView) view.findViewById(R.id.singt_sing_study_pulltorefresh);
        CourseCenterTabs.setupGrid(courseGrid, new SightSingCourseRefreshListener(this), this);
        adapter = new NewCourseAdapter(getActivity(), courses);
        courseGrid.setAdapter(adapter);
        // The five option ids match the five option cases in onClick, and this fragment is passed
        // with them.
        difficultyPopup = CourseCenterTabs.popup(inflater.inflate(R.layout.study_sight_sing_popwindow_layout, container, false),
                new SightSingCourseTouchListener(this), this,
                R.id.quanbu_difficult, R.id.no_up_down, R.id.one_up_one_down, R.id.two_up_two_down, R.id.three_up_three_down);
        loadCourses(CourseCenterTabs.url());
        return view;
    }

    @Override
    public String getTitle() {
        return "视唱";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.singt_sing_difficulty:
                CourseCenterTabs.toggle(difficultyPopup, categoryPopup, anchor);
                return;
            // For example, tapping R.id.one_up_one_down sets difficultyFilter to "6", and its text
            // then shows on difficultyText. The quanbu option resets the filter to the empty
            // string.
            case R.id.quanbu_difficult: difficultyFilter = ""; break;
            case R.id.no_up_down: difficultyFilter = "5"; break;
            case R.id.one_up_one_down: difficultyFilter = "6"; break;
            case R.id.two_up_two_down: difficultyFilter = "7"; break;
            case R.id.three_up_three_down: difficultyFilter = "8"; break;
            // Ids outside the list return before the label or the course list is touched.
            default: return;
        }
        // The cast requires each option view to be a TextView.
        difficultyText.setText(((TextView) v).getText());
        CourseCenterTabs.dismiss(difficultyPopup, categoryPopup);
        loadCourses(CourseCenterTabs.url());
    }

    final void loadCourses(String url) {
        // The current user is read on every load, so a login between loads is in the field when
        // the request is queued.
        userId = App.user_id;
        requestQueue.add(new SightSingCourseParamsRequest(this, Request.Method.POST, url,
                new SightSingCourseLoadHandler(this), new SightSingCourseErrorListener(this)));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes courses, the list the adapter was built on.
        CourseCenterTabs.openDetail(this, courses.get(position));
    }
}
