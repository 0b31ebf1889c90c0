/*
 * Shows one piano course section. It reads the course and section ids from the launching intent
 * and the user id from the "config" preferences. It then posts two requests: one to the intent's
 * "url" for the section details, and one to the record endpoint carrying the course id. The
 * details reply fills the teaching-target text and stores the video URL that the image tap opens.
 * Volley delivers replies on the main thread after onCreate returns, so initView has already found
 * piano_study_way even though downData is queued before it.
 */
package com.ixrotra.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.utils.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 钢琴
 */
public class DetailPinaoActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout piano_studycontent_back;
	private TextView piano_studycontent_title, piano_question;
	TextView piano_study_way;
	private RequestQueue requestQueue;
	private ImageView study_pinao_url;
	private String course_type_plate_name;
	private String Const_url;
	/**
	 * All but the first four are filled only by the details reply, and stay null until it parses.
	 */
	String course_id, course_type_plate_id,uid,courseTypePlateUrl,courseTypePlateTeachtarget,
	oneOnOneBuyStatus, oneOnOneCourseId, oneOnOneCourseSurplusDate, oneOnOneCourseSurplusTimes; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail_pinao);
		requestQueue = VolleyUtils.getQueue(getApplicationContext());
		Intent intent = getIntent();
		
		course_id = intent.getStringExtra("course_id");
		course_type_plate_id = intent.getStringExtra("course_type_plate_id");
		course_type_plate_name = intent.getStringExtra("course_type_plate_name");
		// Null when no "use_id" was saved; both requests send this value as "uid".
		uid = getSharedPreferences("config", MODE_PRIVATE).getString(
				"use_id", null);
		Const_url = intent.getStringExtra("url");
		downData(Const_url);
		initView();
		doPost(Constants.USING_LIBRARY + "/record/addRecord.do");
	}	
	

	/**
	 * Posts uid and course_id; the reply and any error are ignored.
	 */
	private void doPost(String url) {
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
	
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", uid);
				map.put("course_id", course_id);
				return map;
			}
		};
		
		requestQueue.add(stringRequest);
	}


	private void initView() {
		piano_studycontent_back = (RelativeLayout) findViewById(R.id.piano_studycontent_back);
		piano_studycontent_back.setOnClickListener(this);
		piano_studycontent_title = (TextView) findViewById(R.id.piano_studycontent_title);
		piano_studycontent_title.setText(course_type_plate_name);
		piano_question = (TextView) findViewById(R.id.piano_question);
		piano_question.setOnClickListener(this);
		piano_study_way = (TextView) findViewById(R.id.piano_study_way);
		study_pinao_url = (ImageView) findViewById(R.id.study_pinao_url);
		study_pinao_url.setOnClickListener(this);
	}

	private void downData(String url) {
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// Keys are read in order, and a missing one throws at that point;
							// fields assigned before it keep their values, but the text is not set
							// because setText comes last.
							JSONObject data = new JSONObject(response);
							courseTypePlateTeachtarget = data.getString("courseTypePlateTeachtarget");
							courseTypePlateUrl = data.getString("courseTypePlateUrl");
							oneOnOneBuyStatus = data.getString("oneOnOneBuyStatus");
							oneOnOneCourseId = data.getString("oneOnOneCourseId");
							oneOnOneCourseSurplusDate = data.getString("oneOnOneCourseSurplusDate");
							oneOnOneCourseSurplusTimes = data.getString("oneOnOneCourseSurplusTimes");
							piano_study_way.setText(courseTypePlateTeachtarget);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
	
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", uid);
				map.put("course_type_plate_id", course_type_plate_id);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}
	

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.piano_studycontent_back:
			finish();
			break;
		case R.id.piano_question:
			Intent intent = new Intent(DetailPinaoActivity.this, EditQuestionActivity.class);
			// Passes a fixed source tag and "0" for isTask so the question editor knows how it was
			// opened.
			intent.putExtra("from", "AdvancedLianErActivity");		
			intent.putExtra("isTask", "0");
			startActivity(intent);
			break;
		case R.id.study_pinao_url:
			Intent intent1 = new Intent(DetailPinaoActivity.this, VideoActivity.class);
			// If tapped before the details reply arrives, or after it failed, this extra is null.
			intent1.putExtra("url", courseTypePlateUrl);
			startActivity(intent1);
			break;
		default:
			break;
		}
		
	}
}
