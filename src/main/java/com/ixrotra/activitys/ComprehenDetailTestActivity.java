/*
 * Gets the question list for one course theme as soon as the screen opens. The theme id comes from
 * the launching Intent and the user id from the "config" preferences. The POST response's
 * "results" array is parsed with Gson into YueLiFree objects and stored in datas.
 */
package com.ixrotra.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.bean.YueLiFree;
import com.ixrotra.utils.VolleyUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComprehenDetailTestActivity extends BaseActivity {
	private RequestQueue requestQueue;
	String course_type_theme_id;
	String uid;

	List<YueLiFree> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.activity_comprehen_detail_test);

		Intent intent = getIntent();
		course_type_theme_id = intent.getStringExtra("course_type_theme_id");

		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		// Defaults to null when no user id is stored, and that null is then put into the request
		// parameters as is.
		uid = sp.getString("use_id", null);

		requestQueue = VolleyUtils.getQueue(getApplicationContext());
		downData(Constants.USING_LIBRARY + "/question/getQuestions");
	}

	private void downData(String url) {

		// Sends a POST to the given URL. The success listener fills datas, and the error listener
		// does nothing, so datas stays null after a network failure.
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONArray jsonArray = jsonObject
									.getJSONArray("results");
							// The anonymous TypeToken subclass keeps the generic List<YueLiFree>
							// type, so Gson can build typed elements instead of raw maps.
							Type type = new TypeToken<List<YueLiFree>>() {
							}.getType();
							Gson gson = new Gson();
							datas = gson.fromJson(jsonArray.toString(), type);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				}) {
			// 通过params将请求中的参数传递过去
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();

				// Volley reads these values when it encodes the request body, so it uses the uid
				// and theme id held at that time.
				map.put("uid", uid);
				map.put("course_type_theme_id", course_type_theme_id);

				return map;
			}

		};

		requestQueue.add(stringRequest);

	}

}
