/*
 * Loads the 练耳 course list when the view is created, and again after each category or difficulty
 * pick; pull-to-refresh goes to LianErCourseRefreshListener. One onClick serves the two filter
 * labels, the free-test button and every popup option. The labels toggle their popup. An option
 * stores its code in categoryId or difficultyId, relabels, closes both popups and reloads. Grid
 * taps open the tapped course's detail. The popup, list and filter fields are package-private so
 * helper classes here, such as the touch listeners, can reach them.
 */
package fragments;

import android.content.Context;
import android.content.Intent;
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
import com.ixrotra.activitys.FreeLianErActivity;
import com.ixrotra.adapters.NewCourseAdapter;
import com.ixrotra.appliaciton.App;
import com.ixrotra.bean.NewCourseCenter;
import com.ixrotra.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 练耳 packages of the course center, filtered by category and difficulty (the codes of
 * LianErFragment); a tap opens the package's detail.
 */
public class LianErCourseFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    String userId;
    String categoryId = "";
    String difficultyId = "";
    List<NewCourseCenter> courses = new ArrayList<>();
    NewCourseAdapter adapter;
    PullToRefreshGridView gridView;
    PopupWindow categoryPopup;
    PopupWindow difficultyPopup;
    private RequestQueue requestQueue;
    private TextView categoryLabel;
    private TextView difficultyLabel;
    private View anchor;

    @Override
    public void onAttach(Context context) {
        // The queue is fetched in onAttach, which runs before onCreateView, so it is ready for the
        // first loadCourses.
        requestQueue = VolleyUtils.getQueue(context.getApplicationContext());
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lian_er, container, false);
        categoryLabel = (TextView) view.findViewById(R.id.lianer_category);
        categoryLabel.setOnClickListener(this);
        difficultyLabel = (TextView) view.findViewById(R.id.lianer_difficulty);
        difficultyLabel.setOnClickListener(this);
        anchor = view.findViewById(R.id.lianer_study_relative);
        // The free level test; the study tab's 练耳 page shares this layout and keeps it hidden.
        View freeTest = view.findViewById(R.id.lianer_free_test);
        freeTest.setVisibility(View.VISIBLE);
        freeTest.setOnClickListener(this);
        gridView = (PullToRefreshGridView) view.findViewById(R.id.study_lianer_pulltorefresh);
        CourseCenterTabs.setupGrid(gridView, new LianErCourseRefreshListener(this), this);
        adapter = new NewCourseAdapter(getActivity(), courses);
        gridView.setAdapter(adapter);
        // Each popup is built from its own layout and this fragment is passed with its option ids.
        // onClick below has a case for each of them.
        categoryPopup = CourseCenterTabs.popup(inflater.inflate(R.layout.study_lianer_popwindow_layout, container, false),
                new LianErCourseCategoryPopupTouchListener(this), this,
                R.id.quanbu, R.id.interval, R.id.beat, R.id.melody, R.id.pratice);
        difficultyPopup = CourseCenterTabs.popup(inflater.inflate(R.layout.study_lianer_popwindow_layout_two, container, false),
                new LianErCourseDifficultyPopupTouchListener(this), this,
                R.id.quanbu_difficult, R.id.yueli_primary, R.id.yueli_middle_rank, R.id.yueli_advice);
        // Every new view loads once. categoryId and difficultyId live on the fragment, so a
        // recreated view keeps the earlier filter codes.
        loadCourses(CourseCenterTabs.url());
        return view;
    }

    @Override
    public String getTitle() {
        return "练耳";
    }

    /**
     * The label and free-test cases return straight away, as does any unknown id. Only option
     * cases fall through the switch, and they rely on v being a TextView that is a direct child of
     * a popup's content view: a child of the category popup relabels categoryLabel, and anything
     * else relabels difficultyLabel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lianer_category:
                // The popup to open comes first, the other second, and then the shared anchor
                // view.
                CourseCenterTabs.toggle(categoryPopup, difficultyPopup, anchor);
                return;
            case R.id.lianer_difficulty:
                CourseCenterTabs.toggle(difficultyPopup, categoryPopup, anchor);
                return;
            case R.id.lianer_free_test:
                startActivity(new Intent(getActivity(), FreeLianErActivity.class));
                return;
            // The quanbu options reset their filter to the empty string. For example, tapping
            // R.id.beat sets categoryId to "14", copies its text onto categoryLabel, closes both
            // popups and reloads, with difficultyId unchanged.
            case R.id.quanbu: categoryId = ""; break;
            case R.id.interval: categoryId = "13"; break;
            case R.id.beat: categoryId = "14"; break;
            case R.id.melody: categoryId = "15"; break;
            case R.id.pratice: categoryId = "16"; break;
            case R.id.quanbu_difficult: difficultyId = ""; break;
            case R.id.yueli_primary: difficultyId = "2"; break;
            case R.id.yueli_middle_rank: difficultyId = "3"; break;
            case R.id.yueli_advice: difficultyId = "4"; break;
            default: return;
        }
        // An option shows its own text on its filter's label.
        (categoryPopup.getContentView() == v.getParent() ? categoryLabel : difficultyLabel).setText(((TextView) v).getText());
        // Both popups are closed before the reload, whichever one held the option.
        CourseCenterTabs.dismiss(categoryPopup, difficultyPopup);
        loadCourses(CourseCenterTabs.url());
    }

    final void loadCourses(String url) {
        // userId is re-read on every load, so a login since the previous load is in the field when
        // the request is queued.
        userId = App.user_id;
        requestQueue.add(new LianErCourseRequest(this, Request.Method.POST, url,
                new LianErCourseResponseListener(this), new LianErCourseErrorListener(this)));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes courses, the list the adapter was built on.
        CourseCenterTabs.openDetail(this, courses.get(position));
    }
}
