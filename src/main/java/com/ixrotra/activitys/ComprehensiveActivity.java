/*
 * Loads a course's composite-test themes into a list each time the screen starts, and opens the
 * test screen for a tapped theme. The user id comes from the "config" preferences and the course
 * id, name and type come from the launching intent. Both are posted as form fields, and the
 * reply's "results" array is parsed with Gson into datas and shown through a fresh adapter. Clicks
 * from the list, the back bar, the intro image and the dialog image all go to one onClick. There,
 * an Integer view tag indexes into datas.
 */
package com.ixrotra.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.adapters.ComprehensiveAdapter;
import com.ixrotra.bean.Comprehensive;
import com.ixrotra.utils.VolleyUtils;
import com.ixrotra.widgets.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComprehensiveActivity extends BaseActivity implements
		OnClickListener {

	ListView listView;
	ComprehensiveAdapter adapter;
	List<Comprehensive> datas;
	/**
	 * Stays null when no "use_id" is stored, and is then both posted and forwarded as null.
	 */
	String uid;
	String course_id, course_name;
	private RequestQueue requestQueue;
	private FrameLayout study_comprehensive_bag;
	private ImageView study_comprehensive_intro;
	private RelativeLayout piano_comprehensive_back;
	private TextView piano_comprehensive_title;
	/**
	 * Tracks whether the next tap on the intro image shows the dialog (true) or cancels it
	 * (false). A dialog closed another way (its image, a touch outside) shows again at once.
	 */
	private boolean flag = true;
	private MyDialog dialog;
	private View view;
	private ImageView imageview_dialogImageview;
	private String course_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comprehensive);
		SharedPreferences config = getSharedPreferences("config",
				MODE_PRIVATE);
		uid = config.getString("use_id", null);
		requestQueue = VolleyUtils.getQueue(getApplicationContext());
		Intent intent = getIntent();
		course_id = intent.getStringExtra("course_id");
		course_name = intent.getStringExtra("course_name");
		course_type = intent.getStringExtra("course_type");
		initView();
		// Starts empty and is swapped for the parsed list on each successful response.
		datas = new ArrayList<Comprehensive>();
		initDialog();
	}

	@Override
	protected void onStart() {
		// onStart runs on every return to the foreground, so the list is fetched again each time
		// the screen becomes visible.
		String path = Constants.USING_LIBRARY
				+ "/question/getCompositeScord.do";
		downData(path);
		super.onStart();
	}

	private void initDialog() {
		dialog = new MyDialog(this);
		view = LayoutInflater.from(this).inflate(R.layout.dialog_imageview,
				null);
		dialog.showDialog(view, 0, 0);
		dialog.setCanceledOnTouchOutside(true);
		// Routes taps on the dialog's image to onClick, which cancels the dialog without touching
		// flag.
		view.findViewById(R.id.imageview_dialogImageview).setOnClickListener(
				this);
	}

	private void initView() {
		piano_comprehensive_back = (RelativeLayout) findViewById(R.id.piano_comprehensive_back);
		piano_comprehensive_back.setOnClickListener(this);
		piano_comprehensive_title = (TextView) findViewById(R.id.piano_comprehensive_title);
		piano_comprehensive_title.setText(course_name + "综合测试");
		study_comprehensive_intro = (ImageView) findViewById(R.id.study_comprehensive_intro);
		study_comprehensive_intro.setOnClickListener(this);
		study_comprehensive_bag = (FrameLayout) findViewById(R.id.study_comprehensive_bag);
		listView = (ListView) findViewById(R.id.piano_comprehensive_listView);

	}

	/**
	 * Expects a JSON object holding a "results" array. A missing key or bad JSON is printed and
	 * leaves the current list and adapter in place, and the error listener likewise leaves the
	 * screen as it is.
	 */
	private void downData(String path) {
		StringRequest request = new StringRequest(
				Method.POST, path, new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONArray jsonArray = jsonObject
									.getJSONArray("results");
							TypeToken<List<Comprehensive>> token = new TypeToken<List<Comprehensive>>() {
							};
							Gson gson = new Gson();
							// Replaces datas rather than filling it, so the adapter is rebuilt to
							// point at the new list instead of being notified.
							datas = gson.fromJson(jsonArray.toString(),
									token.getType());
							adapter = new ComprehensiveAdapter(datas,
									ComprehensiveActivity.this,
									ComprehensiveActivity.this);
							listView.setAdapter(adapter);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			// Volley calls this when it builds the POST body, so the field values current at send
			// time are used.
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("course_id", course_id);
				map.put("course_name", course_name);
				map.put("uid", uid);
				return map;
			};
		};
		requestQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		Object tag = v.getTag();

		switch (id) {
		case R.id.study_comprehensive_intro:
			// Trace: first tap, flag true, so show and set false. Second tap while showing, so
			// cancel and set true. If the dialog was closed some other way, flag is false but
			// isShowing is false, so it shows again.
			if (flag || !dialog.isShowing()) {
				dialog.show();
				flag = false;
			} else {
				dialog.cancel();
				flag = true;
			}
			break;
		case R.id.piano_comprehensive_back:
			finish();
			break;
		case R.id.imageview_dialogImageview:
			dialog.cancel();
			break;
		case R.id.study_comepre_if_test:
			// Views without an Integer tag fall through silently; instanceof also excludes null.
			if (tag != null && tag instanceof Integer) {
				int index = (Integer) tag;
				Comprehensive comprehensive = datas.get(index);
				String course_type_theme_id = comprehensive
						.getCourse_type_theme_id();
				String course_type_theme_name = comprehensive
						.getCourse_type_theme_name();

				intent = new Intent(this, StudyTestActivity.class);
				intent.putExtra("course_type_theme_id", course_type_theme_id);
				intent.putExtra("course_type_theme_name",
						course_type_theme_name);
				// The constant "2" is passed unchanged alongside the theme, user and course
				// extras.
				intent.putExtra("flag", "2");
				intent.putExtra("uid", uid);
				intent.putExtra("course_type", course_type);
				intent.putExtra("course_id", course_id);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}
}
