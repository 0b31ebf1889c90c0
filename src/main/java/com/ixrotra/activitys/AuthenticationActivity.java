/*
 * Handles a second step of SMS code verification for a phone number. The phone number, uid,
 * deviceToken and profile extras come in through the launching Intent. One button posts the number
 * to sendCode.do and then runs a 60-second countdown, sending ticks to a Handler that updates the
 * button text. The other button posts the typed code, uid, phone and deviceToken to push.do. When
 * the server answers status "00", the activity sets App flags, sends result code 22 with the
 * profile data back to its caller, and finishes.
 */
package com.ixrotra.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.appliaciton.App;
import com.ixrotra.utils.MyLog;
import com.ixrotra.utils.VolleyUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AuthenticationActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView authentication;
	private TextView authenticaiton_measure;
	ProgressDialog progressDialog;

	private RequestQueue requestQueue;
	private StringRequest stringRequest;
	String phone;
	String deviceToken;
	String uid;
	String strContent;
	TextView authen_getcode;
	private EditText authen_writecode;
	private String nickName;
	private String sex;
	private String head;
	private Bundle bundle;
	/**
	 * Runs on the main thread and gets the countdown ticks, which use what 88 and hold the
	 * remaining seconds in arg1. It is the only place that touches authen_getcode while the
	 * background countdown runs.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null && msg.what == 88) {
				// A positive count shows the seconds left in gray. Zero turns the button back on
				// with its original red label.
				if (msg.arg1 > 0) {
					authen_getcode.setText("(" + msg.arg1 + ")秒可用");
					authen_getcode.setTextColor(Color.GRAY);
				} else {
					authen_getcode.setEnabled(true);
					authen_getcode.setText("获取验证码");
					authen_getcode.setTextColor(Color.RED);
				}
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.activity_authentication);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		deviceToken = intent.getStringExtra("deviceToken");
		phone = intent.getStringExtra("phone");
		head = intent.getStringExtra("head");
		nickName = intent.getStringExtra("nickname");
		sex = intent.getStringExtra("sex");
		bundle = intent.getExtras();

		authentication = (TextView) findViewById(R.id.authentication);
		authentication.setText("请输入" + phone + "收到的短信验证码");
		requestQueue = VolleyUtils.getQueue(getApplicationContext());
		authen_getcode = (TextView) findViewById(R.id.authen_getcode);
		authen_getcode.setOnClickListener(this);
		authenticaiton_measure = (TextView) findViewById(R.id.authenticaiton_measure);
		authenticaiton_measure.setOnClickListener(this);
		authen_writecode = (EditText) findViewById(R.id.authen_writecode);

		findViewById(R.id.mime_authen_back).setOnClickListener(this);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mime_authen_back:
			finish();
			break;
		case R.id.authen_getcode:
			// 发送请求获取短信验证码
			progressDialog.show();
			// Each click builds a new request and replaces stringRequest. The progress dialog is
			// only cancelled in the success path below.
			stringRequest = new StringRequest(
					Request.Method.POST,
					Constants.USING_LIBRARY
							+ "/login_register/sendCode.do",
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								JSONObject json = new JSONObject(response);
								String msg = json.getString("msg");
								// Keeps the server's "msg" string in strContent. If "msg" is
								// missing, getString throws, and none of the lines below run.
								strContent = msg;
								MyLog.d("ttt", "收到验证码");
								// Turns the button off so no second code can be requested until
								// the countdown sends 0.
								authen_getcode.setEnabled(false);
								progressDialog.cancel();
								Toast.makeText(AuthenticationActivity.this,
										"验证码发送成功", Toast.LENGTH_LONG).show();
								// Trace: cout starts at 60 and each pass sends cout and then
								// decrements it. When cout is 0, flag turns false, but the 0
								// message is still sent, so 61 messages (60 down to 0) go out
								// about one second apart, and then the loop ends.
								new Thread(new Runnable() {

									int cout = 60;
									boolean flag = true;

									@Override
									public void run() {
										while (flag) {
											if (cout == 0) {
												flag = false;
											}
											Message msg = Message.obtain();

											msg.what = 88;
											msg.arg1 = cout--;
											handler.sendMessage(msg);
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}

									}
								}).start();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					},

					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}
					})

			{
				// 通过params将请求中的参数传递过去

				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					// The sendCode.do body carries only the phone number and a fixed mark of "1".
					Map<String, String> map = new HashMap<String, String>();
					map.put("cellnumber", phone);
					map.put("mark", "1");
					return map;
				}
			};

			requestQueue.add(stringRequest);
			break;
		case R.id.authenticaiton_measure:
			// codess is final so the anonymous getParams below can read it when Volley builds the
			// request body.
			final String codess = authen_writecode.getText().toString().trim();

			if (codess == null) {
				Toast.makeText(AuthenticationActivity.this, "请输入短信验证码",
						Toast.LENGTH_LONG).show();
				return;
			}
			// Sends the typed code to push.do together with the identity values taken from the
			// Intent.
			StringRequest pushRequest = new StringRequest(
					Request.Method.POST,
					Constants.USING_LIBRARY + "/push/push.do",
					new Response.Listener<String>() {

						public void onResponse(String pushres) {
							try {
								JSONObject jsonPush = new JSONObject(pushres);
								String msgs = jsonPush.getString("msg");
								// Any status other than "00" shows the server's msg and leaves the
								// activity open so the user can try again.
								if (!"00".equals(jsonPush.getString("status"))) {
									Toast.makeText(AuthenticationActivity.this, msgs,
											Toast.LENGTH_LONG).show();
									return;
								}
								// These App flags are set only on success, before the result goes
								// back.
								App.isTrue = true;
								App.flag = true;
								Intent intent = new Intent();
								intent.putExtra("nickname", nickName);
								intent.putExtra("sex", sex);
								intent.putExtra("head", head);
								// Copies every extra from the launching Intent into the result,
								// uid, deviceToken and phone included. Because it runs after the
								// three putExtra calls, it also overwrites any keys they share.
								intent.putExtras(bundle);
								setResult(22, intent);
								finish();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							Toast.makeText(AuthenticationActivity.this, "网络连接失败",
									Toast.LENGTH_LONG).show();
						}
					}) {
				// 通过params将请求中的参数传递过去
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// The push.do body sends uid, cellnumber, a fixed action of "logout",
					// deviceToken and the entered code.
					Map<String, String> map = new HashMap<String, String>();
					map.put("uid", uid);
					map.put("cellnumber", phone);
					map.put("action", "logout");
					map.put("deviceToken", deviceToken);
					map.put("code", codess);
					return map;
				}
			};

			requestQueue.add(pushRequest);
			break;
		}
	}
}
