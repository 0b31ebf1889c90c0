/*
 * Registration screen that asks the server to send an SMS code for a phone number and then submits
 * the code, password and an optional promo code to create an account. Tapping the get-code button
 * posts to sendCode.do, disables the button and starts a worker thread that counts down. The
 * thread sends what-88 messages to the handler, which updates the button label on the UI thread.
 * The phone number is captured only at that tap and reused by the register request, so a code must
 * be requested before registering. The agreement checkbox enables or disables the register button.
 */
package com.ixrotra.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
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
import com.ixrotra.utils.MD5Util;
import com.ixrotra.utils.MyLog;
import com.ixrotra.utils.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener {
	/**
	 * Endpoint that sends the SMS verification code; it is posted with the phone number as form
	 * parameters.
	 */
	private String getCodeUrl = Constants.USING_LIBRARY + "/login_register/sendCode.do";
	private RequestQueue requestQueue;
	private RelativeLayout mime_regist_gone_relative;
	private TextView mime_log_buttonrecovepass, mime_log_recovepass;
	TextView mime_getcode;
	private ImageView mime_input_confrimpass_imageview;
	private RadioButton radioButton;
	private CheckBox checkBox;// 阅读协议
	private EditText mime_input_phonenumber, mime_input_messagenumber, mime_input_phonepass;
	private LinearLayout linearLayout;
	EditText mime_input_confrimpass;
	private String code, confrimPass;
	String passWord, promoCode;
	String phoneNumber,strContent;
	/**
	 * Created in a field initializer while the activity is built, so it binds to the main looper
	 * and can touch views. Each what-88 message carries the seconds left in arg1: positive values
	 * show a grey "(n) seconds" label, and zero re-enables the button and restores its text.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg!=null&&msg.what==88){
				if (msg.arg1 > 0) {
					// For example, arg1 = 45 shows "(45)秒可用".
					mime_getcode.setText("(" + msg.arg1 + ")秒可用");
					mime_getcode.setTextColor(Color.GRAY);
				} else {
					mime_getcode.setEnabled(true);// 按钮为可点击状态
					mime_getcode.setText("获取验证码");
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user);

		// Both requests in this screen go through this one queue.
		requestQueue = VolleyUtils.getQueue(getApplicationContext());
		intView();
	}

	private void intView() {
		checkBox = (CheckBox) findViewById(R.id.mimie_have_read);
		checkBox.setOnCheckedChangeListener(this);
		radioButton = (RadioButton) findViewById(R.id.mime_regster_deal);
		radioButton.setOnClickListener(this);

		mime_regist_gone_relative = (RelativeLayout) findViewById(R.id.mime_regist_gone_relative);
		// The shared activity_user layout hides these register-only sections by default, so they
		// are made visible here.
		mime_regist_gone_relative.setVisibility(View.VISIBLE);

		linearLayout = (LinearLayout) findViewById(R.id.mime_regster_select);
		linearLayout.setVisibility(View.VISIBLE);

		mime_log_recovepass = (TextView) findViewById(R.id.mime_log_recovepass);
		mime_log_recovepass.setText("注册");// 注册页面title

		mime_log_buttonrecovepass = (TextView) findViewById(R.id.mime_log_buttonrecovepass);
		mime_log_buttonrecovepass.setOnClickListener(this);
		mime_log_buttonrecovepass.setText("注册");// 注册button文本

		mime_getcode = (TextView) findViewById(R.id.mime_getcode);
		mime_getcode.setOnClickListener(this);

		mime_input_confrimpass_imageview = (ImageView) findViewById(R.id.mime_input_confrimpass_imageview);
		mime_input_confrimpass_imageview.setImageResource(R.mipmap.user_icon_promocode);//改填优惠码

		mime_input_phonenumber = (EditText) findViewById(R.id.mime_input_phonenumber);
		mime_input_messagenumber = (EditText) findViewById(R.id.mime_input_messagenumber);
		mime_input_phonepass = (EditText) findViewById(R.id.mime_input_phonepass);
		mime_input_phonepass.setHint("请输入至少6位数字或字母密码");
		// The layout's confirm-password field is reused as the optional promo-code box, so its
		// hint and input type are replaced.
		mime_input_confrimpass = (EditText) findViewById(R.id.mime_input_confrimpass);
		mime_input_confrimpass.setHint("优惠码（非必填）");
		// Plain text input, so the promo code is shown as typed.
		mime_input_confrimpass.setInputType(InputType.TYPE_CLASS_TEXT);

		findViewById(R.id.mime_regitst_back).setOnClickListener(this);//返回
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mime_regitst_back: /* 注册界面返回 */
			finish();
			break;
		case R.id.mime_getcode:/* 获取短信验证码 */
			// Stored in a field because getParams runs later and the register request also reads
			// this value.
			phoneNumber = mime_input_phonenumber.getText().toString().trim();

			StringRequest getCodeRequest = new StringRequest(Request.Method.POST, getCodeUrl, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						// Only this exact server message counts as a bad number; any other msg is
						// taken as a successful send and kept in strContent.
						String msg = new JSONObject(response).getString("msg");
						if(msg.equals("手机号码格式不对")){
							Toast.makeText(RegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
						}else {
							strContent = msg;
							MyLog.d("ttt","注册的验证码已获取");
							// Blocks repeat sends until the countdown reaches zero and the handler
							// re-enables the button.
							mime_getcode.setEnabled(false);
							Toast.makeText(RegisterActivity.this, "验证码发送成功", Toast.LENGTH_LONG).show();
							new Thread(new Runnable() {

								// Trace: the thread sends 60, 59, … 1, then 0. At count 0 the flag
								// clears, but that message is still sent before the loop ends.
								// That makes 61 messages about one second apart.
								int count = 60;
								boolean flag = true;

								@Override
								public void run() {
									while (flag) {
										if (count == 0) {
											flag = false;
										}
										Message msg = Message.obtain();
										msg.what = 88;
										// Post-decrement sends the current value, then lowers the
										// counter.
										msg.arg1 = count--;
										handler.sendMessage(msg);
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							}).start();// 启动线程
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
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("cellnumber", phoneNumber);
					map.put("mark", "1");
					return map;
				}
			};
			requestQueue.add(getCodeRequest);
			break;
		case R.id.mime_log_buttonrecovepass:
		/*	注册*/
			code = mime_input_messagenumber.getText().toString().trim();
			passWord = mime_input_phonepass.getText().toString().trim();
			confrimPass = mime_input_confrimpass.getText().toString().trim();

			promoCode=mime_input_confrimpass.getText().toString();//优惠码

			// phoneNumber stays null until the get-code button has been tapped, so registering
			// first shows the phone-number prompt.
			if (phoneNumber==null) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
				break;
			}
			if (code==null) {
				Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_LONG).show();
				break;
			}
			if (passWord==null) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
				break;
			}
			if (confrimPass==null) {
				Toast.makeText(this, "请确认密码", Toast.LENGTH_LONG).show();
				break;
			}
			// Checked on the trimmed text, so surrounding spaces do not count toward the six
			// characters.
			if (passWord.length() < 6) {
				Toast.makeText(this, "请输入至少6位数字或字母密码", Toast.LENGTH_LONG).show();
				break;
			}
			StringRequest registerRequest = new StringRequest(Request.Method.POST, Constants.USING_LIBRARY + "/login_register/register.do", new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject obj = new JSONObject(response);
						// "-1" means the number is already registered, "01" shows the server's own
						// msg, and "02" rejects the promo code and clears that field. Any other
						// status is treated as success and closes the screen.
						String status = obj.getString("status");
						if(status.equals("-1")){
							Toast.makeText(RegisterActivity.this, "该手机号码已经注册请直接登录", Toast.LENGTH_LONG).show();
						}else if(status.equals("01")){
							Toast.makeText(RegisterActivity.this, obj.getString("msg"), Toast.LENGTH_LONG).show();
						}else if(status.equals("02")){
							Toast.makeText(RegisterActivity.this, "优惠码错误", Toast.LENGTH_LONG).show();
							mime_input_confrimpass.setText("");
						}else{
							Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
							finish();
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
				protected Map<String, String> getParams() throws AuthFailureError {
					// Volley calls this when it builds the POST body, so it reads the field values
					// as they are at send time.
					Map<String,String> map = new HashMap<String,String>();// 密码加密

					// The password has a fixed suffix appended before hashing.
					String tempStr = passWord + "YOUR_PASSWORD_SALT";

					String passString = MD5Util.getMd5Value(tempStr);
					// The first MD5 result is hashed again, and only this second digest is sent.
					String getPwd = MD5Util.getMd5Value(passString);
				
					map.put("cellnumber",phoneNumber);
					map.put("password",getPwd);
					map.put("code",code);
					// Sent even when empty, because the promo code is optional.
					map.put("promoCode",promoCode);
					return map;
				}
			};
			requestQueue.add(registerRequest);
			break;
		case R.id.mime_regster_deal://注册协议
			// Opens the registration agreement screen; the current screen stays on the back stack.
			Intent intent=new Intent(this,UserRegisterPotocolActivity.class);
			startActivity(intent);
			
			break;	
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the agreement greys out and disables the register button, and checking it
		// restores the drawable and re-enables it.
		if (!isChecked) {
			/* 背景颜色 */
			mime_log_buttonrecovepass.setBackgroundColor(Color.GRAY);
			/* 按钮状态 */
			mime_log_buttonrecovepass.setEnabled(false);
		} else {
			/* 背景颜色 */
			mime_log_buttonrecovepass.setBackgroundResource(R.drawable.log_background);
			/* 按钮状态 */
			mime_log_buttonrecovepass.setEnabled(true);
		}
	}
}
