package fragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.adapters.MyQuestionAdapter;
import com.ixrotra.appliaciton.App;
import com.ixrotra.bean.Question_Study;
import com.ixrotra.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 我的提问: the user's questions with their answers, paged by question id.
 */
public class StudyQuestionFragment extends Fragment {

	/** Period of the timed refresh, in milliseconds. */
	private static final long REFRESH_PERIOD = 60 * 1000;

	String uid;
	/** Bounds of the next request; 0 leaves that side open. */
	int minId;
	int maxId;
	List<Question_Study> questions;
	MyQuestionAdapter adapter;
	PullToRefreshListView listView;
	private RequestQueue requestQueue;
	/** Questions' and answers' voice players, shared by all rows. */
	private MediaPlayer questionPlayer;
	private MediaPlayer answerPlayer;
	private Timer timer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_study_question, container, false);
		requestQueue = VolleyUtils.getQueue(getActivity().getApplicationContext());
		questions = new ArrayList<Question_Study>();
		questionPlayer = new MediaPlayer();
		answerPlayer = new MediaPlayer();
		view.findViewById(R.id.add_studyQuestion).setOnClickListener(new StudyQuestionAddClickListener(this));
		listView = (PullToRefreshListView) view.findViewById(R.id.listView_studyQuestion);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new StudyQuestionRefreshListener(this));
		return view;
	}

	/** Reads the current user each time the page comes back, so a login shows that user's questions. */
	@Override
	public void onResume() {
		super.onResume();
		uid = App.user_id;
		adapter = new MyQuestionAdapter(getActivity(), questions, requestQueue, uid, questionPlayer, answerPlayer);
		listView.setAdapter(adapter);
		requestQuestions();
		timer = new Timer();
		timer.schedule(new StudyQuestionRefreshTask(this), REFRESH_PERIOD, REFRESH_PERIOD);
	}

	@Override
	public void onPause() {
		timer.cancel();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		questionPlayer.release();
		answerPlayer.release();
		super.onDestroyView();
	}

	/**
	 * Asks for the questions between minId and maxId as they stand when the request is sent.
	 */
	final void loadQuestions() {
		requestQueue.add(new StudyQuestionRequest(this, Request.Method.POST,
				Constants.USING_LIBRARY + "/answer_question/selectQuestions.do",
				new StudyQuestionLoadHandler(this), new StudyQuestionErrorListener(this)));
	}

	/**
	 * The timed refresh: the newest page again, with its answers and badges as they are now.
	 */
	final void requestQuestions() {
		minId = 0;
		maxId = 0;
		loadQuestions();
	}
}
