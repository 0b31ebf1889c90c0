/*
 * Hosts course-category fragments in a ViewPager, with a scrollable TabLayout as the page strip.
 * onCreate fills a fixed list of five fragments and binds the pager and tabs to it. downData is a
 * separate path that posts to a given URL and reads a "result" array of course entries. It
 * rebuilds the fragment list from the entry names that match known categories, always puts the
 * audition fragment last, and then rebinds the adapter and tabs. The fragments list is the shared
 * state that both paths replace.
 */
package com.ixrotra.activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotra.R;
import com.ixrotra.adapters.MyShopingPagerAdapter;
import com.ixrotra.bean.SmallCourse;
import com.ixrotra.utils.VolleyUtils;

import fragments.BaseFragment;
import fragments.FranceAuditionFragment;
import fragments.LianErCourseFragment;
import fragments.LianErFragment;
import fragments.SightSingCourseFragment;
import fragments.SightSingFragment;
import fragments.VideoCourseFragment;
import fragments.VideoFragment;
import fragments.YueLiCourseFragment;
import fragments.YueLiFragment;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseCenterActivity extends FragmentActivity {

	TabLayout coursecenterActivity_bar;
	ViewPager viewPager;
	List<BaseFragment> fragments;
	MyShopingPagerAdapter adapter;
	private RequestQueue requestQueue;
	private SharedPreferences config;
	private String use_id;
	private boolean flag = false;
	private String changeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_center);
		fragments = new LinkedList<BaseFragment>();
		requestQueue = VolleyUtils.getQueue(getApplicationContext());
		config = getSharedPreferences("config", MODE_PRIVATE);
		use_id = config.getString("use_id", null);
		initView();
		fragments.add(new YueLiCourseFragment());
		fragments.add(new LianErCourseFragment());
		fragments.add(new SightSingCourseFragment());
		fragments.add(new VideoCourseFragment());
		fragments.add(new FranceAuditionFragment());
		adapter = new MyShopingPagerAdapter(getSupportFragmentManager(),
				fragments);
		// With five pages, a limit of 4 keeps every page alive, since no page is more than four
		// positions from the current one.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setAdapter(adapter);
		// Builds one tab per adapter page and keeps tab selection and swiping in step.
		coursecenterActivity_bar.setupWithViewPager(viewPager);

	}

	private void initView() {
		coursecenterActivity_bar = (TabLayout) findViewById(R.id.coursecenterActivity_bar);
		coursecenterActivity_bar.setTabMode(TabLayout.MODE_SCROLLABLE);
		viewPager = (ViewPager) findViewById(R.id.viewpager_coursecenterActivity);
		findViewById(R.id.back_CourseCenterActivity).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void downData(String path) {
		// Skips the request entirely when no queue was obtained.
		if (requestQueue != null) {
			StringRequest request = new StringRequest(Method.POST,
					path, new Listener<String>() {
						@Override
						public void onResponse(String response) {
							// Cleared before parsing, so a malformed reply still ends with only
							// the final audition page.
							fragments.clear();
							try {
								JSONObject object = new JSONObject(response);
								if (!object.equals("")) {
									JSONArray jsonArray = object
											.getJSONArray("result");
									TypeToken<List<SmallCourse>> token = new TypeToken<List<SmallCourse>>() {
									};
									List<SmallCourse> list = new Gson()
											.fromJson(jsonArray.toString(),
													token.getType());
									int size = list.size();
									for (int i = 0; i < size; i++) {
										SmallCourse smallCourse = list.get(i);
										String name = smallCourse.getName();
										// Names outside the four cases are skipped. Trace: entries
										// matching the YueLi and SightSing cases plus one
										// unmatched name give YueLi, SightSing, then the audition
										// page appended below.
										switch (name) {
										case "练耳":
											fragments.add(new LianErFragment());
											break;
										case "视唱":
											fragments
													.add(new SightSingFragment());
											break;
										case "乐理":
											fragments.add(new YueLiFragment());
											break;
										case "视频讲义":
											fragments.add(new VideoFragment());
											break;
										default:
											break;
										}
									}

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Added whether or not parsing succeeded, so the pager never ends up
							// empty.
							fragments.add(new FranceAuditionFragment());
							// A new adapter is set instead of notifying the old one, and
							// setupWithViewPager is run again so the tabs match the new page list.
							adapter = new MyShopingPagerAdapter(
									getSupportFragmentManager(), fragments);
							viewPager.setAdapter(adapter);
							coursecenterActivity_bar.setupWithViewPager(viewPager);
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On failure only a toast appears; the existing pages and tabs are
							// left as they were.
							Toast.makeText(getApplicationContext(), "网络错误",
									Toast.LENGTH_LONG).show();
						}
					});
			requestQueue.add(request);
		}
	}

}
