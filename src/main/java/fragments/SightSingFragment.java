/*
 * Shows a pull-to-refresh grid of courses, filtered by a difficulty and a category chosen from
 * drop-down popups. onAttach fetches the Volley queue first so that the load queued in onCreate
 * can run. onCreateView then inflates the difficulty popup content, and initViews binds the grid
 * to an adapter that shares the courses list. Tapping the difficulty label toggles its popup. Each
 * option sets difficultyFilter or categoryFilter, updates a label, closes the popups and calls
 * loadCourses again. Tapping a grid cell opens that course's questions in FreeAuditionActivity.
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
import com.ixrotra.activitys.FreeAuditionActivity;
import com.ixrotra.adapters.NewStudyAdapter;
import com.ixrotra.appliaciton.App;
import com.ixrotra.bean.NewCourse;
import com.ixrotra.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视唱fragment
 * */
public class SightSingFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	PopupWindow difficultyPopup;
	PopupWindow categoryPopup;
	private TextView elementaryText;
	private RelativeLayout relativeLayout;
	private ListView listView;
	private View optionDifficulty;
    private View optionCategory;

	private String type;
    private com.android.volley.RequestQueue requestQueue;
	String userId;
	List<NewCourse> courses;
	PullToRefreshGridView singtSingStudyPulltorefresh;
	NewStudyAdapter adapter;
    private TextView singtSingDifficulty;
	private String switchType = "";
	/**难度**/
	String difficultyFilter = "";
	/**类别**/
    String categoryFilter = "";

	@Override
	public void onAttach(final Context context) {
		// This must run before onCreate, because onCreate calls loadCourses, which adds a request
		// to this queue.
		requestQueue = VolleyUtils.getQueue(context
				.getApplicationContext());
		super.onAttach(context);
	}

	@Override
	public void onCreate(final Bundle bundle) {

		// The request is queued before courses exists. Volley delivers the reply on the main thread
		// after onCreate returns, so courses is assigned by then.
		loadCourses(Constants.USING_LIBRARY+"/courseCenter/newCourseCenterList.do");
		courses = new ArrayList<NewCourse>();

		super.onCreate(bundle);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View fragmentView = inflater.inflate(
				R.layout.fragment_sight_sing, container, false);
		final LayoutInflater lInflater = getActivity().getLayoutInflater();
        // Inflated against container only to get layout parameters and not attached to it; the
        // PopupWindow built in initViews takes it as its content.
        optionDifficulty = lInflater.inflate(
                R.layout.study_sight_sing_popwindow_layout, container, false);
		optionDifficulty.setOnTouchListener(new SightSingTouchListener(this));// 为popwindow设置触摸监听
		initViews(fragmentView);
		return fragmentView;
	}

	private void initViews(final View fragmentView) {

        singtSingDifficulty = (TextView) fragmentView.findViewById(R.id.singt_sing_difficulty);
		singtSingDifficulty.setOnClickListener(this);
		relativeLayout = (RelativeLayout) fragmentView.findViewById(R.id.singht_sing_study_relative);

		singtSingStudyPulltorefresh = (PullToRefreshGridView) fragmentView.findViewById(R.id.singt_sing_study_pulltorefresh);

		singtSingStudyPulltorefresh.setOnItemClickListener(this);

		singtSingStudyPulltorefresh.setShowIndicator(false);
		// Only a pull down from the top triggers a refresh, which goes to the
		// SightSingRefreshListener set below.
		singtSingStudyPulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		singtSingStudyPulltorefresh.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		singtSingStudyPulltorefresh.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新...");
		singtSingStudyPulltorefresh.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"松开刷新...");
		singtSingStudyPulltorefresh.setOnRefreshListener(new SightSingRefreshListener(this));
		// The adapter is given the same list instance as courses, which onItemClick indexes, so
		// grid positions and list positions match.
		adapter = new NewStudyAdapter(getActivity(), courses);
		singtSingStudyPulltorefresh.setAdapter(adapter);


		// The popup spans the full width and wraps its options in height; the final true makes it
		// focusable.
		difficultyPopup = new PopupWindow(optionDifficulty, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	@Override
	public String getTitle() {
		// Tab title text for this page.
		return "视唱";
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {

            case R.id.singt_sing_difficulty:
                // The label acts as a toggle. An open difficulty popup is closed and nothing more
                // happens; otherwise listeners are wired and the popup opens.
                if (categoryPopup != null && categoryPopup.isShowing()) {
                    categoryPopup.dismiss();
                }
                if (difficultyPopup != null && difficultyPopup.isShowing()) {
                    difficultyPopup.dismiss();
                    return;
                } else {
                    type = "cate";
                    setupPopupListeners("啦啦");
                    difficultyPopup.showAsDropDown(relativeLayout, 0, 0);
                }
                break;

            // Category options map to these values: "" for all, commonsence 1, interval 2, beat 3,
            // melody 4 and pratice 5. Each case changes the filter before calling loadCourses, so
            // the request is built after the change.
            case R.id.quanbu:
                this.categoryFilter = "";
                elementaryText.setText("全部类别");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY+"/courseCenter/newCourseCenterList.do");
                break;
            case R.id.interval:
                this.categoryFilter = "2";
                elementaryText.setText("音程和弦");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY+"/courseCenter/newCourseCenterList.do");
                loadCourses(Constants.USING_LIBRARY+"/courseCenter/newCourseCenterList.do");
                break;
            case R.id.beat:
                this.categoryFilter = "3";
                elementaryText.setText("节拍节奏");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY+"/courseCenter/newCourseCenterList.do");
                break;
            case R.id.melody:
                this.categoryFilter = "4";
                elementaryText.setText("旋律调式");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY+"/courseCenter/newCourseCenterList.do");
                break;
            case R.id.pratice:
                this.categoryFilter = "5";
                elementaryText.setText("书写练习");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY+"/courseCenter/newCourseCenterList.do");
                break;

            // Difficulty options map to these values: "" for all, no_up_down 5, one_up_one_down 6,
            // two_up_two_down 7 and three_up_three_down 8. Changing difficulty leaves
            // categoryFilter as it is.
            case R.id.quanbu_difficult:
                this.difficultyFilter = "";
                singtSingDifficulty.setText("全部难度");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY+"/courseCenter/newCourseCenterList.do");
                break;
            case R.id.commonsence:
                this.categoryFilter = "1";
                elementaryText.setText("识谱常识");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY+"/courseCenter/newCourseCenterList.do");
                break;
            case R.id.no_up_down:
                this.difficultyFilter = "5";
                singtSingDifficulty.setText("无升降");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY+"/courseCenter/newCourseCenterList.do");
                break;
            case R.id.one_up_one_down:
                this.difficultyFilter = "6";
                singtSingDifficulty.setText("一升一降");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY+"/courseCenter/newCourseCenterList.do");
                break;
            case R.id.two_up_two_down:
                this.difficultyFilter = "7";
                singtSingDifficulty.setText("两升两降");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY+"/courseCenter/newCourseCenterList.do");
                break;
            case R.id.three_up_three_down:
                this.difficultyFilter = "8";
                singtSingDifficulty.setText("三升三降");
                dismissPopups();
                loadCourses(Constants.USING_LIBRARY+"/courseCenter/newCourseCenterList.do");
                break;
            // Clicks from any id without a case are ignored.
            default:
                break;
        }
	}
	/**
	 * 加载课程
	 * 
	 * @param url
	 * */
	final void loadCourses(final String url) {
		// App.user_id is read again on every load, so a login that happens after this fragment was
		// created reaches the next request.
		userId = App.user_id;

		// The request, its load handler and its error listener are each constructed with this
		// fragment.
		SightSingParamsRequest newStudyRequest = new SightSingParamsRequest(this, com.android.volley.Request.Method.POST, url,
				new SightSingLoadHandler(this), new SightSingErrorListener(this));
		// Each call queues a new request; no earlier request still in flight is cancelled here.
		requestQueue.add(newStudyRequest);
	}

	/**
	 * Either popup may not exist yet, so each one is null-checked before isShowing is called.
	 */
	public void dismissPopups() {
		if (difficultyPopup != null && difficultyPopup.isShowing()) {
			difficultyPopup.dismiss();
		}
		if (categoryPopup != null && categoryPopup.isShowing()) {
			categoryPopup.dismiss();
		}
	}

	/**
	 * Wires every option view in one popup layout to this fragment's onClick: "cate" selects the
	 * category layout and any other value the difficulty layout. Calling it again only replaces
	 * the same listener, so reopening a popup adds nothing.
	 */
	protected void setupPopupListeners(final String type) {
		if (type.equals("cate")) {
			final TextView optionText = (TextView) optionCategory.findViewById(R.id.quanbu);
			final TextView jichuText = (TextView) optionCategory
					.findViewById(R.id.commonsence);
			jichuText.setOnClickListener(this);
			TextView categoryText = (TextView) optionCategory
					.findViewById(R.id.interval);
			categoryText.setOnClickListener(this);
			categoryText = (TextView) optionCategory.findViewById(R.id.beat);
			categoryText.setOnClickListener(this);
			categoryText = (TextView) optionCategory.findViewById(R.id.melody);
			categoryText.setOnClickListener(this);
            categoryText = (TextView) optionCategory.findViewById(R.id.pratice);
            categoryText.setOnClickListener(this);
            optionText.setOnClickListener(this);
		} else {
			final TextView optionText = (TextView) optionDifficulty.findViewById(R.id.quanbu_difficult);
			final TextView lifeNoText = (TextView) optionDifficulty
					.findViewById(R.id.no_up_down);
			lifeNoText.setOnClickListener(this);
			final TextView lifeOneText = (TextView) optionDifficulty
					.findViewById(R.id.one_up_one_down);
			lifeOneText.setOnClickListener(this);
			final TextView lifeTwoText = (TextView) optionDifficulty
					.findViewById(R.id.two_up_two_down);
			lifeTwoText.setOnClickListener(this);

			final TextView lifeThreeText = (TextView) optionDifficulty
					.findViewById(R.id.three_up_three_down);
			lifeThreeText.setOnClickListener(this);

            optionText.setOnClickListener(this);
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// position is used as an index into courses, which is the list the adapter was built on.
		final NewCourse course = courses.get(position);
		// The course's pacName is sent as the extra named type, next to flag "2", studyTestType
		// "1" and the question-list URL.
		final String pacName = course.getPacName();
		final String pacId = course.getPacId();
		Intent intent1 = new Intent(getActivity(),
				FreeAuditionActivity.class);
		intent1.putExtra("pacId", pacId);
		intent1.putExtra("flag", "2");
		intent1.putExtra("studyTestType", "1");
		intent1.putExtra("url", Constants.USING_LIBRARY+"/question/getQuestionByPacId.do");
		intent1.putExtra("type", pacName);
		startActivity(intent1);
	}
}
