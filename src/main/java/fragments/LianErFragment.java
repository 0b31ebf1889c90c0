/*
 * Shows a pull-to-refresh grid of courses, with two drop-down popups that filter by category and
 * by difficulty. Tapping a filter label toggles its popup, and showFilterMenu connects the option
 * views to onClick. Picking an option stores an id in categoryId or difficultyId, updates the
 * label, closes both popups and calls loadCourses again. Requests go through the Volley queue to
 * listener classes that receive this fragment, and tapping a grid item opens NewCourseActivity
 * with that course's fields.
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

public class LianErFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

		/**
		 * Its adapter wraps the courses list.
		 */
		PullToRefreshGridView gridView;
        private ListView listView;
        private TextView categoryLabel;
        private TextView difficultyLabel;
		NewStudyAdapter adapter;
		/**
		 * Created in onCreate and handed to the adapter in initViews, so the adapter holds this
		 * same list instance.
		 */
		List<NewCourse> courses;
		private Context context;
        private String sortKey = "";
        PopupWindow categoryPopup;
        PopupWindow difficultyPopup;
        /**
         * Written by onClick just before showFilterMenu is called.
         */
        private String filterType;

        private View difficultyView;
        private View categoryView;
        private RelativeLayout studyRoot;
        /**
         * Filter ids where "" means no filter; each option case in onClick sets one of them and
         * leaves the other as it was.
         */
        String categoryId = "";
        String difficultyId = "";

	   	/**
	   	 * Copied from App.user_id on every loadCourses call.
	   	 */
	   	String userId;
		private com.android.volley.RequestQueue requestQueue;


		@Override
		public void onAttach(Context context) {
			this.context = context;
			// Obtained here, before onCreate, because onCreate already queues a request.
			requestQueue = VolleyUtils.getQueue(context.getApplicationContext());
			super.onAttach(context);
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			// Loads the unfiltered list as soon as the fragment is created, before any view
			// exists.
			loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");//练耳列表
			// Must exist before onCreateView, where initViews hands it to the adapter.
			courses = new ArrayList<NewCourse>();
			super.onCreate(savedInstanceState);
		}

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
	        View view = inflater.inflate(R.layout.fragment_lian_er, container, false);
	        // The popup contents are inflated with container only for layout params and are not
	        // attached; each one gets its own touch listener.
	        categoryView = getActivity().getLayoutInflater().inflate(R.layout.study_lianer_popwindow_layout, container, false);
            categoryView.setOnTouchListener(new LianErCategoryPopupTouchListener(this));
            difficultyView = getActivity().getLayoutInflater().inflate(R.layout.study_lianer_popwindow_layout_two, container, false);
            difficultyView.setOnTouchListener(new LianErDifficultyPopupTouchListener(this));

	        // Must follow the two inflations above, because initViews wraps categoryView and
	        // difficultyView in the popups.
	        initViews(view);
	        return view;
	    }

	    private void initViews(View view) {
	    	categoryLabel = (TextView) view.findViewById(R.id.lianer_category);
	    	categoryLabel.setOnClickListener(this);
	    	difficultyLabel = (TextView) view.findViewById(R.id.lianer_difficulty);
	    	difficultyLabel.setOnClickListener(this);
	    	studyRoot = (RelativeLayout) view.findViewById(R.id.lianer_study_relative);
	    	gridView = (PullToRefreshGridView) view.findViewById(R.id.study_lianer_pulltorefresh);
	    	gridView.setOnItemClickListener(this);
			gridView.setShowIndicator(false);
			// Only pull-down from the top is enabled, and the three labels below are set on that
			// start-side proxy.
			gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			gridView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
			gridView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
			gridView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
			// A pull-to-refresh is handed to LianErRefreshListener, which receives this fragment.
			gridView.setOnRefreshListener(new LianErRefreshListener(this));
			adapter = new NewStudyAdapter(getActivity(), courses);
			gridView.setAdapter(adapter);
            // Both full-width popups are created focusable (last argument) and drop down below
            // studyRoot when shown.
            categoryPopup = new PopupWindow(categoryView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            difficultyPopup = new PopupWindow(difficultyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	    }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lianer_category:
                    // A second tap on the category label closes its popup instead of reopening it.
                    if (categoryPopup != null && categoryPopup.isShowing()) {
                        categoryPopup.dismiss();
                    } else {
                        filterType = "cate";
                        // The options are connected before showing, so taps on them reach onClick.
                        showFilterMenu(filterType);
                        categoryPopup.showAsDropDown(studyRoot, 0, 0);
                    }

                    // Keeps at most one popup open: opening the category popup closes the
                    // difficulty one.
                    if (difficultyPopup != null && difficultyPopup.isShowing()) {
                        difficultyPopup.dismiss();
                    }

                    break;

                case R.id.lianer_difficulty:
                    if (categoryPopup != null && categoryPopup.isShowing()) {
                        categoryPopup.dismiss();
                    }

                    // Mirrors the category branch: it closes the category popup first, then
                    // toggles the difficulty one.
                    if (difficultyPopup != null && difficultyPopup.isShowing()) {
                        difficultyPopup.dismiss();
                    } else {
                        filterType = "cate";
                        // Any value other than "cate" makes showFilterMenu connect the difficulty
                        // options.
                        showFilterMenu("啦啦");
                        difficultyPopup.showAsDropDown(studyRoot, 0, 0);
                    }

                    break;

                // Each option case sets one filter, sets its label, closes both popups and
                // reloads. The other filter keeps its value, so one category pick followed by one
                // difficulty pick leaves both set, for example categoryId "13" and difficultyId
                // "2".
                case R.id.quanbu:
                    // "" clears the category filter.
                    categoryId = "";
                    categoryLabel.setText("全部类别");
                    dismissPopups();
					loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");//练耳列表

                    break;

                case R.id.interval:
                    categoryId = "13";
                    categoryLabel.setText("音程和弦");
                    dismissPopups();
					loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");//练耳列表
					loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");//练耳列表

                    break;

                case R.id.beat:
                    categoryId = "14";
                    categoryLabel.setText("节拍节奏");
                    dismissPopups();
					loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");//练耳列表

                    break;

                case R.id.melody:
                    categoryId = "15";
                    categoryLabel.setText("旋律调式");
                    dismissPopups();
					loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");//练耳列表

                    break;

                case R.id.pratice:
                    categoryId = "16";
                    categoryLabel.setText("书写练习");
                    dismissPopups();
					loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");//练耳列表

                    break;

                case R.id.quanbu_difficult:
                    // "" clears the difficulty filter.
                    difficultyId = "";
                    difficultyLabel.setText("全部难度");
                    dismissPopups();
					loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");//练耳列表

                    break;

                case R.id.yueli_primary:
                    difficultyId = "2";
                    difficultyLabel.setText("初级");
                    dismissPopups();
					loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");//练耳列表

                    break;

                case R.id.yueli_middle_rank:
                    difficultyId = "3";
                    difficultyLabel.setText("中级");
                    dismissPopups();
					loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");//练耳列表

                    break;

                case R.id.yueli_advice:
                    difficultyId = "4";
                    difficultyLabel.setText("高级");
                    dismissPopups();
					loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");//练耳列表

                    break;

            }
        }

	    /**
	     * Fixed tab title for BaseFragment's abstract method.
	     */
	    @Override
	    public String getTitle() {
	        return "练耳";
	    }

		/**
		 * Reads the current user id and queues a POST whose request object receives this fragment,
		 * so callers update the filter fields before calling it; the result goes to the two
		 * listener classes.
		 */
		final void loadCourses(String url) {
			userId = App.user_id;
			LianErParamsRequest request = new LianErParamsRequest(this, com.android.volley.Request.Method.POST, url,
					new LianErResponseListener(this),
					new LianErErrorListener(this));
			requestQueue.add(request);
		}


        /**
         * Skips any popup that is null or not showing; onClick calls it after every option pick.
         */
        public void dismissPopups() {
            if (categoryPopup != null && categoryPopup.isShowing()) {
                categoryPopup.dismiss();
            }

            if (difficultyPopup != null && difficultyPopup.isShowing()) {
                difficultyPopup.dismiss();
            }
        }

    /**
     * Connects the options of one menu to onClick: "cate" picks the category menu and any other
     * value the difficulty menu. The same views are connected again each time a menu opens, which
     * just replaces their listener.
     */
    protected void showFilterMenu(String filterType) {
        if (filterType.equals("cate")) {
            TextView all = (TextView)categoryView.findViewById(R.id.quanbu);
            TextView interval = (TextView)categoryView.findViewById(R.id.interval);
            interval.setOnClickListener(this);
            TextView beat = (TextView)categoryView.findViewById(R.id.beat);
            beat.setOnClickListener(this);
            TextView melody = (TextView)categoryView.findViewById(R.id.melody);
            melody.setOnClickListener(this);
            TextView practice = (TextView)categoryView.findViewById(R.id.pratice);
            practice.setOnClickListener(this);
            all.setOnClickListener(this);
        } else {
            TextView allDifficulty = (TextView)difficultyView.findViewById(R.id.quanbu_difficult);
            TextView primary = (TextView)difficultyView.findViewById(R.id.yueli_primary);
            primary.setOnClickListener(this);
            TextView middle = (TextView)difficultyView.findViewById(R.id.yueli_middle_rank);
            middle.setOnClickListener(this);
            TextView advance = (TextView)difficultyView.findViewById(R.id.yueli_advice);
            advance.setOnClickListener(this);
            allDifficulty.setOnClickListener(this);
        }
    }

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long l) {
		// position indexes courses directly, so it has to match the adapter's order of the same
		// list.
		NewCourse course = courses.get(position);
		String classifyName = course.getClassifyName();
		
		String pacId = course.getPacId();
        String pacName =course.getPacName();
        String claName = course.getClaName();
		Intent intent = new Intent(getActivity(), NewCourseActivity.class);
		// Sent as a string, so position 3 becomes "3".
		intent.putExtra("position", position + "");
		intent.putExtra("classifyName",classifyName );
		intent.putExtra("pacId",pacId);
		intent.putExtra("pacName", pacName);
		intent.putExtra("claName", claName);
		// Marks the course as opened from this tab.
		intent.putExtra("type","lianer");
		startActivity(intent);
	}
}
