/*
 * Runs a password-reset screen in two server steps: one asks the server to text a verification
 * code to the entered phone number, the other submits that code with a new password. Both steps
 * are Volley POST requests on one shared queue. Their callbacks run on the main thread and update
 * the screen. After a code is sent, a background thread counts down and posts each remaining
 * second to a main-thread Handler, which relabels the get-code view and re-enables it at zero.
 * Input values pass to the request bodies through fields, not parameters.
 */
package com.ixrotra.activitys;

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
import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.utils.MD5Util;
import com.ixrotra.utils.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ForgetPassActivity extends BaseActivity implements View.OnClickListener{
	private RequestQueue requestQueue;
	String phoneNumber;
	String passWord;
	private String confrimPass;
	TextView mime_getcode;
	private EditText mime_input_phonepass;
	private EditText mime_input_messagenumber;
	private EditText mime_input_confrimpass;
	private EditText mime_input_phonenumber;
	private TextView mime_log_buttonrecovepass;
	private TextView mime_log_recovepass;
	private String code;
	/**
	 * Holds the server's reply text after a code is sent; nothing in this class reads it
	 * afterwards.
	 */
	String strContent;
	// 短信倒计时		
	Handler handler = new Handler() {
		// This Handler is a field built when the activity is created, so messages are handled on
		// the main thread; the countdown thread sends messages here instead of touching views
		// itself.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 88 is the tag the countdown thread puts on its messages; other messages are ignored.
			if (msg != null && msg.what == 88) {
				// arg1 is the seconds left, e.g. 42 shows "(42)秒可用"; the final message carries 0
				// and restores the clickable "获取验证码" label.
				if (msg.arg1 > 0) {
					mime_getcode.setText("(" + msg.arg1 + ")秒可用");
					mime_getcode.setTextColor(Color.GRAY);
				} else {
					mime_getcode.setEnabled(true);
					mime_getcode.setText("获取验证码");
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user);
		requestQueue = VolleyUtils.getQueue(getApplicationContext());
		findViewById(R.id.mime_regitst_back).setOnClickListener(this);
		
		mime_log_recovepass = (TextView) findViewById(R.id.mime_log_recovepass);
		// 手机号
		mime_input_phonenumber = (EditText) findViewById(R.id.mime_input_phonenumber);
		// 短信验证码
		mime_input_messagenumber = (EditText) findViewById(R.id.mime_input_messagenumber);
		// 获取验证码
		mime_getcode = (TextView)findViewById(R.id.mime_getcode);
		mime_getcode.setOnClickListener(this);
		// 输入新密码
		mime_input_phonepass = (EditText)findViewById(R.id.mime_input_phonepass);
		// 确认密码
		mime_input_confrimpass =  (EditText)findViewById(R.id.mime_input_confrimpass);
		// 恢复密码，确定按钮
		mime_log_buttonrecovepass =  (TextView)findViewById(R.id.mime_log_buttonrecovepass);
		mime_log_buttonrecovepass.setOnClickListener(this);

		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回上一个界面
		case R.id.mime_regitst_back:
	        finish();
			break;
			// 发送验证码
		case R.id.mime_getcode:
			// Stored in a field because getParams reads it later, when Volley builds the body.
			phoneNumber = mime_input_phonenumber.getText().toString().trim();
			StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.USING_LIBRARY+"/login_register/sendCode.do",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject json = new JSONObject(response);
								String msg = json.getString("msg");
								// Only this exact message counts as a format error; any other msg,
								// including other failures, takes the success branch.
								if (msg.equals("手机号码格式不对")) {
									Toast.makeText(ForgetPassActivity.this, "请输入正确的手机号码",
											Toast.LENGTH_SHORT).show();
								} else {
									strContent = msg;
									// Disabling the view stops repeat sends until the countdown
									// reaches 0 and the handler enables it again.
									mime_getcode.setEnabled(false);
									Toast.makeText(ForgetPassActivity.this, "验证码发送成功",
											Toast.LENGTH_SHORT).show();
									// Each successful send starts its own thread; messages go out
									// once per second.
									new Thread(new Runnable() {
										int cout = 60;
										boolean flag = true;

										@Override
										public void run() {
											while (flag) {
												// The flag is cleared before the 0 message goes out,
												// so the loop still sends 0 once; from 60 that makes
												// 61 messages over about a minute.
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
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("cellnumber", phoneNumber);
					// Sends the fixed value "1" as the mark parameter alongside the number.
					map.put("mark", "1");
					return map;
				}
			};
			requestQueue.add(stringRequest);
			break;
			// 提交修改密码
		case R.id.mime_log_buttonrecovepass:
			code = mime_input_messagenumber.getText().toString().trim();
			passWord = mime_input_phonepass.getText().toString().trim();
			confrimPass = mime_input_confrimpass.getText().toString().trim();
			phoneNumber = mime_input_phonenumber.getText().toString().trim();
			// Checks run in order and break at the first failure, so only one toast shows and no
			// request is queued. The password and confirmation must match exactly after trimming.
			if(phoneNumber.equals("")){
				Toast.makeText(ForgetPassActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				break;
			}
			if(code.equals("")){
				Toast.makeText(ForgetPassActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
				break;
			}
			if(passWord.equals("")){
				Toast.makeText(ForgetPassActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				break;
			}
			if(confrimPass.equals("")){
				Toast.makeText(ForgetPassActivity.this, "请确认密码", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!confrimPass.equals(passWord)){
				Toast.makeText(ForgetPassActivity.this, "两次密码输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
				break;
			}
			StringRequest stringRequet = new StringRequest(Request.Method.POST, Constants.USING_LIBRARY+"/user/updatePwd.do", new Response.Listener<String>() {
				@Override
				public void onResponse(String arg0) {
					try {
						JSONObject json = new JSONObject(arg0);
						String status = json.getString("status");
						// Status "00" closes the screen with no message; any other status shows
						// the server's msg text.
						if (status.equals("00")) {// 修改密码成功
							finish();
						}else{//修改密码失败
							Toast.makeText(ForgetPassActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					
				}
			}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					HashMap<String, String> map = new HashMap<String, String>();
					// The password is joined with a fixed suffix and MD5-hashed twice; the plain
					// text is not sent.
					String password = MD5Util.getMd5Value(MD5Util.getMd5Value(passWord+"YOUR_PASSWORD_SALT"));
					// phoneNumber, passWord and code are read from fields when Volley builds the
					// body. If a later click reassigns them before this request is sent, the newer
					// values go out.
					map.put("phoneNumber", phoneNumber);
					map.put("password", password);
					map.put("code", code);
					return map;
				}
			};
			requestQueue.add(stringRequet);
			break;
		}
	}

}
