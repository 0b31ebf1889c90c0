/*
 * Signs a user in by phone number and password. A tap on the login button reads the device ID,
 * checks the two fields, hashes the salted password twice with MD5, and posts the phone number,
 * hash and device token to the login endpoint through a Volley queue. The response status picks
 * the outcome. On "00" the first result record is stored in the "config" preferences and sent back
 * to the caller with result code 88. On "02" the record is parsed into a Login and passed to
 * AuthenticationActivity with request code 11; when that activity answers with result 22,
 * onActivityResult stores the returned Login and also returns 88. The fields phoneNum, passw and
 * deviceId are assigned in onClick before the request is queued, and getParams reads them later.
 */
package com.ixrotra.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.appliaciton.App;
import com.ixrotra.bean.Login;
import com.ixrotra.utils.MD5Util;
import com.ixrotra.utils.MyLog;
import com.ixrotra.utils.VolleyUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LogActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shown only once both input fields pass their checks. Every branch of onResponse, the JSON
     * failure path and the error listener cancel it.
     */
    ProgressDialog progressDialog;
    /**
     * phoneNum and passw are fields rather than locals because the request's getParams reads them
     * when Volley builds the body, after onClick has returned.
     */
    String phoneNum;
    String passw;
    private RequestQueue requestQueue;
    private SharedPreferences sp;
    /**
     * Opened once in onCreate and used by writeConfig(JSONObject). writeConfig(Login) opens its
     * own editor on the same "config" file.
     */
    private SharedPreferences.Editor edit;
    /**
     * Holds the user record from a status "02" response. The same record is parsed into the Login
     * and also read directly for the intent extras.
     */
    JSONObject obj;
    private TextView txtforgetpass;
    private TextView txtregistuser;
    private RelativeLayout log_back_lian;

    private EditText mime_log_phone;
    private EditText mime_log_password;
    private TextView mime_login;
    /**
     * Read from TelephonyManager on each login tap. It is copied to Constants.deviceToken and sent
     * as the deviceToken parameter.
     */
    String deviceId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects a window feature request once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_log);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在登录...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // LogedChangePassActivity reads "password" and "phonenumber" from this same "config" file,
        // so the keys written here must keep these names.
        sp = getSharedPreferences("config",MODE_PRIVATE);
        edit = sp.edit();
        requestQueue = VolleyUtils.getQueue(getApplicationContext());
        txtforgetpass = (TextView) findViewById(R.id.log_forgetpassword);
        txtforgetpass.setOnClickListener(this);
        txtregistuser = (TextView) findViewById(R.id.log_registeruser);
        txtregistuser.setOnClickListener(this);
        mime_log_phone = (EditText) findViewById(R.id.mime_log_phone);
        mime_log_password = (EditText) findViewById(R.id.mime_log_password);
        mime_login = (TextView) findViewById(R.id.mime_login);
        mime_login.setOnClickListener(this);
        // The back view and the log_back_lian layout both just finish the activity without setting
        // a result.
        findViewById(R.id.mimie_log_back).setOnClickListener(this);
        log_back_lian = (RelativeLayout) findViewById(R.id.log_back_lian);
        log_back_lian.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.log_back_lian:
            finish();
            break;
        case R.id.mimie_log_back:
            finish();
            break;

        case R.id.mime_login:
            // The value is trimmed, so a field holding only spaces counts as empty.
            phoneNum = mime_log_phone.getText().toString().trim();
            final String password = mime_log_password.getText().toString()
                    .trim();
            // The device ID is read before the fields are checked, so a missing ID ends the tap
            // with a toast even when both fields are empty.
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
            // On null the method returns at once. This means deviceId is always non-null when
            // getParams runs later.
            if (deviceId!=null) {
                Constants.deviceToken=deviceId;
            }else {
                progressDialog.cancel();
                Toast.makeText(this, "设备号码不存在,请查看手机设备编号",
                        Toast.LENGTH_LONG).show();
                return;
            }
            // The phone field is checked first, then the password field. Each empty field shows
            // its own toast and no request is sent. The phone number's format is not checked.
            if (phoneNum.equals("")) {
                Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
            } else {
                if (password.equals("")) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
                } else {
                    progressDialog.show();
                    // The password plus a fixed salt suffix is hashed with MD5, and the result is
                    // hashed again. LogedChangePassActivity uses the same formula when it compares
                    // the old password with the stored "password" value.
                    passw = MD5Util.getMd5Value(MD5Util.getMd5Value(password+"YOUR_PASSWORD_SALT"));
                    StringRequest loginRequest = new StringRequest(
                            Method.POST,
                            Constants.USING_LIBRARY + "/login_register/login.do",
                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    MyLog.d("ttt", "获取到的用户信息");
                                    try {
                                        // A body that is not JSON, or has no "status" key, throws
                                        // JSONException. The catch below then shows the failure
                                        // toast.
                                        JSONObject jsonObject = new JSONObject(
                                                response);
                                        String status = jsonObject
                                                .getString("status");
// 00 正常登陆
// 01 密码错误
// 02 该账号已在其他手机上进行登录
                                        if (status.equals("00")) {
                                            App.isTrue = true;
                                            App.flag = true;
                                            JSONArray arry = jsonObject
                                                    .getJSONArray("results");
                                            // Only the first element of results is used. An empty
                                            // array throws JSONException and ends in the catch, so
                                            // no result is set.
                                            JSONObject p = arry.getJSONObject(0);
                                            // Runs before the intent is built. A missing key in
                                            // the record throws and skips the result, setResult
                                            // and finish, so the dialog is cancelled by the catch
                                            // instead.
                                            writeConfig(p);
                                            Intent intent = new Intent();
                                            intent.putExtra("nickname",
                                                    p.getString("nickname"));
                                            intent.putExtra("sex",
                                                    p.getString("sex"));
                                            intent.putExtra("head",
                                                    p.getString("head"));
                                            // Result code 88 is also used in onActivityResult, so
                                            // the caller gets the same code from both successful
                                            // login paths.
                                            LogActivity.this.setResult(88, intent);
                                            progressDialog.cancel();
                                            finish();
                                        } else if (status.equals("01")) {
                                            Toast.makeText(LogActivity.this,
                                                    "密码错误",
                                                    Toast.LENGTH_LONG).show();
                                            progressDialog.cancel();
                                        } else if (status.equals("02")) {
                                            Toast.makeText(LogActivity.this, "账号已在其他设备登陆",
                                                    Toast.LENGTH_LONG).show();
                                            JSONArray arry = jsonObject
                                                    .getJSONArray("results");
                                            obj = arry.getJSONObject(0);
                                            // parseJson returns null when a required key is
                                            // missing. The Login placed in the bundle can
                                            // therefore be null.
                                            Login p = parseJson(obj);
                                            Intent intent = new Intent(
                                                    LogActivity.this,
                                                    AuthenticationActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("login", p);
                                            intent.putExtras(bundle);
                                            // The user ID key in the server record is "use_id",
                                            // and the same name is used in preferences.
                                            intent.putExtra("uid",
                                                    obj.getString("use_id"));
                                            intent.putExtra("deviceToken",deviceId);
                                            intent.putExtra("phone", phoneNum);
                                            intent.putExtra("nickname",obj.getString("nickname"));
                                            intent.putExtra("sex", obj.getString("sex"));
                                            intent.putExtra("head",obj.getString("head"));
                                            progressDialog.cancel();
                                            // onActivityResult acts on this request code only
                                            // together with result code 22.
                                            startActivityForResult(intent, 11);
                                        } else {
                                            progressDialog.cancel();
                                            Toast.makeText(LogActivity.this,
                                                    "该账号尚未注册",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        progressDialog.cancel();
                                        Toast.makeText(LogActivity.this, "登录失败",
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    progressDialog.cancel();
                                }
                            })

                    {
                        @Override
                        protected Map<String, String> getParams()
                                throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("cellnumber", phoneNum);
                            params.put("password", passw);
                            params.put("deviceToken", deviceId);
                            return params;
                        }
                    };
                    requestQueue.add(loginRequest);
                }
            }
            break;
        case R.id.log_forgetpassword:
            // The forgot-password and register screens open on top of this one and return no
            // result.
            Intent forget = new Intent(this, ForgetPassActivity.class);
            startActivity(forget);
            break;
        case R.id.log_registeruser:
            Intent zhuce = new Intent(this, RegisterActivity.class);
            startActivity(zhuce);
            break;
        default:
            break;
        }
    }

    /**
     * Copies each listed field of the login record into "config" as a string, sets App.user_id and
     * commits synchronously. Every key except discountCode is required; a missing one throws
     * before commit, and the exception reaches onResponse's catch. It writes four keys that
     * writeConfig(Login) does not: idnumber, county, province and email. The "status" stored here
     * is the user record's own field, not the response status.
     */
    public void writeConfig(JSONObject p) throws JSONException {
        edit.putString("lastTime", p.getString("lastTime"));
        edit.putString("createtime", p.getString("createtime"));
        edit.putString("city", p.getString("city"));
        edit.putString("idnumber", p.getString("idnumber"));
        edit.putString("county", p.getString("county"));
        edit.putString("realname", p.getString("realname"));
        edit.putString("head", p.getString("head"));
        edit.putString("province", p.getString("province"));
        edit.putString("school", p.getString("school"));
        edit.putString("group_id", p.getString("group_id"));
        edit.putString("identity", p.getString("identity"));
        edit.putString("brithday", p.getString("brithday"));
        edit.putString("grade", p.getString("grade"));
        edit.putString("msg", p.getString("msg"));
        edit.putString("nickname", p.getString("nickname"));
        edit.putString("password", p.getString("password"));
        edit.putString("phonenumber", p.getString("phonenumber"));
        edit.putString("role_id", p.getString("role_id"));
        edit.putString("email", p.getString("email"));
        edit.putString("sex", p.getString("sex"));
        edit.putString("status", p.getString("status"));
        edit.putString("use_id", p.getString("use_id"));
        App.user_id = p.getString("use_id");
        edit.putString("username", p.getString("username"));
        // discountCode is optional. Without it, any value stored earlier is kept.
        if (p.has("discountCode")) {
            edit.putString("discountCode", p.getString("discountCode"));
        }
        edit.commit();

    }

    /**
     * Stores a Login returned from AuthenticationActivity with the same key names as the JSON
     * version. Unlike that version, it always writes discountCode and leaves idnumber, county,
     * province and email unchanged. A null Login throws NullPointerException, which the caller's
     * catch absorbs.
     */
    public void writeConfig(Login p) {
        SharedPreferences sp = getSharedPreferences("config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("lastTime", p.getLastTime());
        edit.putString("createtime", p.getCreatetime());
        edit.putString("city", p.getCity());
        edit.putString("realname", p.getRealname());
        edit.putString("head", p.getHead());
        edit.putString("school", p.getSchool());
        edit.putString("group_id", p.getGroup_id());
        edit.putString("identity", p.getIdentity());
        edit.putString("brithday", p.getBrithday());
        edit.putString("grade", p.getGrade());
        edit.putString("msg", p.getMsg());
        edit.putString("nickname", p.getNickname());
        edit.putString("password", p.getPassword());
        edit.putString("phonenumber", p.getPhonenumber());
        edit.putString("role_id", p.getRole_id());
        edit.putString("sex", p.getSex());
        edit.putString("status", p.getStatus());
        edit.putString("use_id", p.getUse_id());
        edit.putString("username", p.getUsername());
        edit.putString("discountCode", p.getDiscountCode());
        App.user_id = p.getUse_id();
        edit.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the pair of request code 11 and result code 22 is handled; every other result goes
        // straight to super.
        if (requestCode == 11 && resultCode == 22) {
            try {
                // Any failure here is caught and only printed, such as missing extras, a null data
                // intent or a null Login. The activity still returns 88 and finishes.
                writeConfig((Login) data.getExtras().getSerializable("login"));
            } catch (Exception e) {
                e.printStackTrace();
            }

           // Forwards the intent from AuthenticationActivity as this activity's own result, so the
           // caller receives whatever extras that activity set.
           LogActivity.this.setResult(88, data);
            finish();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Copies the record's fields into a new Login. discountCode is optional, and any other missing
     * key makes the whole result null. For example, a record without "school" returns null rather
     * than a partial Login.
     */
    public Login parseJson(JSONObject obj) {
        Login p = new Login();
        try {
            p.setBrithday(obj.getString("brithday"));
            p.setCity(obj.getString("city"));
            p.setCreatetime(obj.getString("createtime"));
            p.setGrade(obj.getString("grade"));
            p.setLastTime(obj.getString("lastTime"));
            p.setIdentity(obj.getString("identity"));
            if (obj.has("discountCode")) {
                p.setDiscountCode(obj.getString("discountCode"));
            }
            p.setGroup_id(obj.getString("group_id"));
            p.setHead(obj.getString("head"));
            p.setMsg(obj.getString("msg"));
            p.setNickname(obj.getString("nickname"));
            p.setPassword(obj.getString("password"));
            p.setPhonenumber(obj.getString("phonenumber"));
            p.setRealname(obj.getString("realname"));
            p.setRole_id(obj.getString("role_id"));
            p.setSchool(obj.getString("school"));
            p.setSex(obj.getString("sex"));
            p.setStatus(obj.getString("status"));
            p.setUse_id(obj.getString("use_id"));
            p.setUsername(obj.getString("username"));
        } catch (JSONException e) {
            p = null;
            e.printStackTrace();
        }
        return p;
    }
}
