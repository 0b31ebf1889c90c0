/*
 * Shows a pull-to-refresh grid of course packages with two popup filters, category and difficulty.
 * Each filter's code lives in a field; picking an option sets its field, copies the option's text
 * onto that filter's label, closes both popups and loads again. Loading hands this fragment to the
 * request and listener classes along with the current URL. The request queue is taken in onAttach,
 * before onCreateView starts the first load, and a grid tap opens the detail of the package at
 * that position.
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
 * 乐理 packages of the course center, filtered by category and difficulty (the codes of
 * YueLiFragment); a tap opens the package's detail.
 */
public class YueLiCourseFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    String userId;
    /**
     * An empty string is the unfiltered value; the first option of each popup resets its field to
     * it.
     */
    String category = "";
    String difficultyId = "";
    /**
     * The adapter holds this same list instance, so results must be put into it in place.
     */
    List<NewCourseCenter> courses = new ArrayList<>();
    NewCourseAdapter adapter;
    PullToRefreshGridView courseGrid;
    PopupWindow categoryPopup;
    PopupWindow difficultyPopup;
    private RequestQueue requestQueue;
    private TextView categoryText;
    private TextView difficultyText;
    private View anchor;

    @Override
    public void onAttach(Context context) {
        // Set before the view is created, because onCreateView queues the first load straight
        // away.
        requestQueue = VolleyUtils.getQueue(context.getApplicationContext());
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yue_li, container, false);
        categoryText = (TextView) view.findViewById(R.id.yueli_category);
        categoryText.setOnClickListener(this);
        difficultyText = (TextView) view.findViewById(R.id.yueli_difficulty);
        difficultyText.setOnClickListener(this);
        anchor = view.findViewById(R.id.study_relative);
        courseGrid = (PullToRefreshGridView) view.findViewById(R.id.yueli_study_pulltorefresh);
        // This fragment is the grid's item click handler; pulls go to the refresh listener.
        CourseCenterTabs.setupGrid(courseGrid, new PackageRefreshListener(this), this);
        adapter = new NewCourseAdapter(getActivity(), courses);
        courseGrid.setAdapter(adapter);
        // The listed ids are the popup's options; clicks on them come back to onClick, which maps
        // each id to a code.
        categoryPopup = CourseCenterTabs.popup(inflater.inflate(R.layout.study_popwindow_layout, container, false),
                new YueLiCourseTouchListener(this), this,
                R.id.quanbu, R.id.commonsence, R.id.interval, R.id.beat, R.id.melody, R.id.pratice);
        difficultyPopup = CourseCenterTabs.popup(inflater.inflate(R.layout.study_popwindow_layout_two, container, false),
                new YueLiCourseTouchListener(this), this,
                R.id.quanbu_difficult, R.id.yueli_introduction, R.id.yueli_primary, R.id.yueli_middle_rank, R.id.yueli_advice);
        // The first load uses the initial empty codes, so it starts unfiltered.
        loadCourses(CourseCenterTabs.url());
        return view;
    }

    @Override
    public String getTitle() {
        return "乐理";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yueli_category:
                // Clicks on the two labels only work the popups and return before the filter
                // update below, so they cause no load.
                CourseCenterTabs.toggle(categoryPopup, difficultyPopup, anchor);
                return;
            case R.id.yueli_difficulty:
                CourseCenterTabs.toggle(difficultyPopup, categoryPopup, anchor);
                return;
            case R.id.quanbu: category = ""; break;
            case R.id.commonsence: category = "1"; break;
            case R.id.interval: category = "2"; break;
            case R.id.beat: category = "3"; break;
            case R.id.melody: category = "4"; break;
            case R.id.pratice: category = "5"; break;
            case R.id.quanbu_difficult: difficultyId = ""; break;
            case R.id.yueli_introduction: difficultyId = "1"; break;
            case R.id.yueli_primary: difficultyId = "2"; break;
            case R.id.yueli_middle_rank: difficultyId = "3"; break;
            case R.id.yueli_advice: difficultyId = "4"; break;
            // Views with no known id return here, so they neither change a label nor reload.
            default: return;
        }
        // An option shows its own text on its filter's label.
        (categoryPopup.getContentView() == v.getParent() ? categoryText : difficultyText).setText(((TextView) v).getText());
        CourseCenterTabs.dismiss(categoryPopup, difficultyPopup);
        loadCourses(CourseCenterTabs.url());
    }

    final void loadCourses(String url) {
        // Read again on each load, so a login made after the view was built is used.
        userId = App.user_id;
        requestQueue.add(new YueLiCourseRequest(this, Request.Method.POST, url,
                new CourseCenterResponseListener(this), new YueLiCourseErrorListener(this)));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is used directly as the index into the shared course list.
        CourseCenterTabs.openDetail(this, courses.get(position));
    }
}
