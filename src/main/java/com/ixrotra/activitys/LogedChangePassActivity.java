/*
 * Changes the signed-in user's password. onCreate loads the stored password hash and phone number
 * from the "config" preferences that LogActivity fills at login. On submit, the typed old password
 * is salted and hashed twice with MD5 and compared locally with the stored hash before any request
 * is made. doPost then sends the phone number, the new hash and the stored old hash to the update
 * endpoint. On status "00" it replaces the stored hash, so the next change is checked against the
 * new password.
 */
package com.ixrotra.activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ixrotra.utils.MD5Util;
import com.ixrotra.utils.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LogedChangePassActivity extends BaseActivity implements
        View.OnClickListener {

    private EditText mime_loged_old_pass;
    private EditText mime_loged_new_pass;
    private EditText mime_loged_again_pass;
    private String password;
    private RequestQueue requestQueue;
    private ImageView mime_loged_change_back;
    private TextView mime_logined;
    SharedPreferences config;
    private String oldePass;
    String newPass;
    private String againPass;
    String phoneNumber;
    String newPa;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_loged_change_pass);
        initView();
        config = getSharedPreferences("config",MODE_PRIVATE);
        // Both values fall back to "123" when the key is absent from "config".
        password = config.getString("password", "123");
        phoneNumber = config.getString("phonenumber", "123");
        requestQueue = VolleyUtils.getQueue(getApplicationContext());

    }
    private void initView() {
        findViewById(R.id.mime_loged_change_back).setOnClickListener(this);
        mime_logined = (TextView) findViewById(R.id.mime_logined);
        mime_logined.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mime_loged_change_back:
                finish();
                break;
            case R.id.mime_logined:
                // The three EditTexts are looked up on each tap rather than in initView.
                mime_loged_old_pass = (EditText) findViewById(R.id.mime_loged_old_pass);
                oldePass = mime_loged_old_pass.getText().toString().trim();
                mime_loged_new_pass = (EditText) findViewById(R.id.mime_loged_new_pass);
                newPass = mime_loged_new_pass.getText().toString().trim();
                mime_loged_again_pass = (EditText) findViewById(R.id.mime_loged_again_pass);
                againPass = mime_loged_again_pass.getText().toString().trim();
                // Uses the same salt and double MD5 as LogActivity, so it matches the stored hash
                // only when the user typed the current password.
                String md5Value = MD5Util.getMd5Value(MD5Util.getMd5Value(oldePass+"YOUR_PASSWORD_SALT"));
                // The checks run in order: old password empty, old password wrong, new password
                // empty, confirmation empty, then mismatch. The first one that fails shows its
                // toast, and nothing is sent.
                if (oldePass.equals("")) {
                    Toast.makeText(this, "请输入原始密码", Toast.LENGTH_LONG).show();
                } else if (!md5Value.equals(password)) {
                    Toast.makeText(this, "请输入正确的原始密码", Toast.LENGTH_LONG)
                            .show();
                } else if (newPass.equals("")) {
                    Toast.makeText(this, "请输入新密码", Toast.LENGTH_LONG).show();
                } else if (againPass.equals("")) {
                    Toast.makeText(this, "请确认新密码", Toast.LENGTH_LONG).show();
                } else {
                    // Both values are trimmed before the comparison, so "abc " and "abc" count as
                    // equal.
                    if (!againPass.equals(newPass)) {
                        Toast.makeText(this, "两次密码输入不一致，请重新输入",
                                Toast.LENGTH_LONG).show();
                    } else {
                        doPost();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * newPa is computed only inside getParams. Volley builds the body before sending, so newPa is
     * set by the time onResponse stores it.
     */
    private void doPost() {
        StringRequest request = new StringRequest(
                Method.POST,
                Constants.USING_LIBRARY+"/user/updatePwd.do",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("00")) {
                                SharedPreferences.Editor edit = config.edit();
                                // Keeps the stored hash equal to the new password's hash, which
                                // the local old-password check in onClick relies on.
                                edit.putString("password", newPa);
                                edit.commit();
                                LogedChangePassActivity.this.finish();
                            } else {
                                Toast.makeText(LogedChangePassActivity.this, "修改密码失败",
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(LogedChangePassActivity.this, "修改密码失败",
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors show the same failure toast and change nothing stored.
                Toast.makeText(LogedChangePassActivity.this, "修改密码失败",
                        Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // The new password goes through the same salt and double MD5 as the login form.
                String md5Value = MD5Util.getMd5Value(newPass+"YOUR_PASSWORD_SALT");
                newPa = MD5Util.getMd5Value(md5Value);
                params.put("phoneNumber", phoneNumber);
                params.put("password", newPa);
                // Sends the stored hash rather than the typed value; the check in onClick has
                // already shown the two are equal.
                params.put("oldPassword", password);
                return params;
            }

        };
        requestQueue.add(request);

    }
}
