/*
 * Shows one paid course package received as the serializable "Course" extra and lets the user
 * either study it or buy it from a single button. initData copies the package fields, initView
 * fills the screen from them, and onClick chooses what happens next. When the package is already
 * bought, the user goes to the study screen for its category. Otherwise an order is posted with
 * the logged-in user id, and downData either marks the course bought (zero total) or opens
 * PayActivity. The nested dialog fragment builds a titleless, transparent, full-screen dialog
 * whose two buttons both dismiss it.
 */
package com.ixrotra.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.appliaciton.App;
import com.ixrotra.bean.NewCourseCenter;
import com.ixrotra.utils.MyLog;
import com.ixrotra.utils.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程详情付费
 */
public class DetailPayCourseActivity extends FragmentActivity implements
		OnClickListener {

	private Button shopping_course;
	private ImageView course_background;
	/**
	 * Set once in initData from the Course extra and only read afterwards.
	 */
	private String price, subClassifyName, summany, teachtarget,cla_name;
	private RequestQueue requestQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail_pay_course);
		// initData must run first, because initView reads the fields it fills and would otherwise
		// show nulls.
		initData();
		initView();
	}

	/**
	 * user_id is set only when the buy branch of onClick runs, just before downData, so getParams
	 * sends the id current at that click; buyStatus can change later when a free order succeeds.
	 */
	String user_id, pac_id, title,buyStatus;
	private String url;
	/**
	 * Kept as a field so the order response can relabel it after a zero-cost purchase.
	 */
	TextView course_buyStatus;

	private String video_url;

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Throws if the launching intent carries no extras or no "Course" entry, since the result
		// is used directly.
		NewCourseCenter newCourseCenter = (NewCourseCenter) bundle
				.getSerializable("Course");
		requestQueue = VolleyUtils.getQueue(getApplicationContext());
		cla_name = newCourseCenter.getCla_name();
		subClassifyName=newCourseCenter.getSubClassifyName();
		pac_id = newCourseCenter.getPac_id();
		video_url = newCourseCenter.getVideo_url();
		title = newCourseCenter.getName();
		buyStatus = newCourseCenter.getBuyStatus();
		url = newCourseCenter.getPicture();
		price = newCourseCenter.getPrice();
		summany = newCourseCenter.getSummany();
		teachtarget = newCourseCenter.getTeachtarget();
	}

	private void initView() {
		RelativeLayout back_activity_course = (RelativeLayout) findViewById(R.id.back_activity_course);
		back_activity_course.setOnClickListener(this);
		TextView course_title = (TextView) findViewById(R.id.course_title);
		course_title.setText(title);
		shopping_course = (Button) findViewById(R.id.shopping_course);
		course_background = (ImageView) findViewById(R.id.course_background);
		TextView course_order_form = (TextView) findViewById(R.id.course_order_form);
		course_order_form.setText(title);
		TextView course_order_form_price = (TextView) findViewById(R.id.course_order_form_price);
		// The price string is shown as the server sent it, e.g. "29.9" becomes "¥29.9"; the
		// leading spaces on the next texts act as an indent.
		course_order_form_price.setText("¥" + price);
		TextView course_detail = (TextView) findViewById(R.id.course_detail);
		course_detail.setText("   " + summany);
		TextView course_target = (TextView) findViewById(R.id.course_target);
		// When the target is null or empty, the layout's default text stays.
		if (teachtarget != null && !teachtarget.equals("")) {
			course_target.setText("   " + teachtarget);
		}
		course_buyStatus = (TextView) findViewById(R.id.course_buyStatus);
		course_buyStatus.setOnClickListener(this);
		// Only the exact string "1" counts as bought; any other value, null included, offers
		// purchase.
		if ("1".equals(buyStatus)) {
			course_buyStatus.setText("去学习");
		} else {
			course_buyStatus.setText("立即购买");
		}
		// The placeholder image shows until the picture URL loads, and stays if it fails.
		Glide.with(getApplicationContext()).load(url)
				.placeholder(R.mipmap.morentupian).into(course_background);
	}

	private void downData(String path) {
		// Method 1 is Volley's POST, so the map from getParams is sent as form fields.
		StringRequest stringRequest = new StringRequest(1, path,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// If the JSON cannot be parsed, or a key is missing (an error reply), the
						// failure is shown and no payment screen opens.
						String orderNum = null, orderSum = null;
						try {
							JSONObject jsonObject = new JSONObject(response);
							orderNum = jsonObject.getString("orderNum");
							orderSum = jsonObject.getString("orderSum");
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "网络请求失败",
									Toast.LENGTH_LONG).show();
							return;
						}
						// Only the strings "0", "0.0" and "0.00" count as a free order; for
						// example "0.00" completes the purchase here, while "19.90" goes to
						// payment.
						if ("0".equals(orderSum) || ("0.00").equals(orderSum)
								|| ("0.0").equals(orderSum)) {
							Toast.makeText(getApplicationContext(), "课程购买成功",
									Toast.LENGTH_LONG).show();
							// Changing buyStatus locally makes the next click take the study
							// branch without reloading the course.
							buyStatus = "1";
							course_buyStatus.setText("去学习");
						} else {
							// The order number and total from the reply, plus the course title,
							// are what PayActivity receives.
							Intent intent = new Intent(
									DetailPayCourseActivity.this,
									PayActivity.class);
							intent.putExtra("orderId", orderNum);
							intent.putExtra("price", orderSum);
							intent.putExtra("name", title);
							startActivity(intent);

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getApplicationContext(), "网络请求失败",
								Toast.LENGTH_LONG).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// getParams runs when the queue sends the request, so it reads user_id as set by
				// the click that started it.
				String uid = user_id;
				MyLog.d("ttt", "用户的useid" + uid + "课程包的id" + pac_id);
				map.put("userId", uid);
				map.put("pacId", pac_id);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_activity_course:
			finish();
			break;
		case R.id.course_buyStatus:
		    //点击进入课程时传入的页面
			Intent intent = null;
			MyLog.d("TTT", "课程购买返回的cla_name"+cla_name);
			// A bought course is routed by its category name: sight-singing opens the question
			// screen with the package's question URL, video notes play video_url directly, and the
			// two NewCourseActivity categories get the same extras.
			if ("1".equals(buyStatus)) {
				if ("视唱".equals(cla_name)) {
					intent = new Intent(DetailPayCourseActivity.this,
							FreeAuditionActivity.class);
					intent.putExtra("pacId", pac_id);
					intent.putExtra("flag", "2");
					intent.putExtra("studyTestType", "1");
					intent.putExtra("url", Constants.USING_LIBRARY
							+ "/question/getQuestionByPacId.do");
					intent.putExtra("type", title);
				}else if ("视频讲义".equals(cla_name)) {
					intent = new Intent(DetailPayCourseActivity.this,
							VideoActivity.class);
					intent.putExtra("url", video_url);
				}else if ("练耳".equals(cla_name)) {
					intent = new Intent(DetailPayCourseActivity.this,
							NewCourseActivity.class);
					intent.putExtra("claName", cla_name);
					intent.putExtra("classifyName", subClassifyName);
					intent.putExtra("pacId", pac_id);
					intent.putExtra("pacName", title);
					intent.putExtra("video_url", video_url);
					// This "type" extra is the only difference between the two NewCourseActivity
					// launches.
					intent.putExtra("type", "lianer");
				}else if ("乐理".equals(cla_name)) {
					intent = new Intent(DetailPayCourseActivity.this,
							NewCourseActivity.class);
					intent.putExtra("claName", cla_name);
					intent.putExtra("classifyName", subClassifyName);
					intent.putExtra("pacId", pac_id);
					intent.putExtra("pacName", title);
					intent.putExtra("video_url", video_url);
				}
				// A type with no screen of its own opens nothing.
				if (intent == null) {
					Toast.makeText(getApplicationContext(), "服务器数据有误",
							Toast.LENGTH_LONG).show();
					break;
				}
				startActivity(intent);
			} else {
				// An empty global user id means no login, so the login screen opens and this
				// screen closes instead of posting an order.
				user_id = App.user_id;
				if (user_id.equals("")) {
					Intent intent1 = new Intent(DetailPayCourseActivity.this,
							LogActivity.class);
					startActivity(intent1);
					finish();
				} else {
					downData(Constants.USING_LIBRARY
							+ "/order/commitSingleOrder");
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 弹窗
	 *
	 */
	@SuppressLint("ValidFragment") 
	public class CustomDialogFragment extends DialogFragment {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Dialog dialog = new Dialog(getActivity());
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.windowAnimations = R.style.Animation_CustomDialog;
			// The title feature must be requested before setContentView on the next lines, or the
			// window rejects the request.
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			dialog.setContentView(R.layout.dialog_custom);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			// Touching outside does not close the dialog, so only its two buttons dismiss it.
			dialog.setCanceledOnTouchOutside(false);
			TextView message = (TextView) dialog.findViewById(R.id.message);
			message.setText("显示");
			dialog.findViewById(R.id.positive_button).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dismiss();
						}
					});
			dialog.findViewById(R.id.close_button).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dismiss();
						}
					});

			return dialog;
		}
	}

}
