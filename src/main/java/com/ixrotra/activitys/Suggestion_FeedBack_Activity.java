/*
 * Screen that sends user feedback. The submit button posts the trimmed text and the stored user id
 * to the addMessage endpoint through the shared Volley queue. The reply picks either a success
 * toast that closes the screen or a failure toast. The message field carries the text from the
 * click to getParams, which Volley calls later when it builds the body. The back button just
 * finishes the activity.
 */
package com.ixrotra.activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.utils.VolleyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Suggestion_FeedBack_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Obtained once in onCreate from VolleyUtils; onClick relies on it being set.
     */
    private RequestQueue requestQueue;
    private EditText editText_SuggestionFeedBack;
    /**
     * Holds the last reply's status, "01" when the reply could not be parsed.
     */
    String status;
    /**
     * Set on each valid submit and read back by the request's getParams when Volley builds the
     * body.
     */
    String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion__feed_back_);
        //获取请求队列
        requestQueue = VolleyUtils.getQueue(getApplicationContext());

        // 初始化控件
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //返回
        findViewById(R.id.back_SuggestionFeedBack).setOnClickListener(this);
        //提交
        findViewById(R.id.submit_SuggestionFeedBack).setOnClickListener(this);
        //输入框
        editText_SuggestionFeedBack = (EditText) findViewById(R.id.editText_SuggestionFeedBack);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_SuggestionFeedBack:
                finish();
                break;
            case R.id.submit_SuggestionFeedBack:
                // The check is on the trimmed text, which is what gets sent.
                if (editText_SuggestionFeedBack.getText() != null && !(editText_SuggestionFeedBack.getText().toString().trim().equals(""))) {
                    message = editText_SuggestionFeedBack.getText().toString().trim();
                    // The URL is Constants.USING_LIBRARY followed by /addMessage, and the reply is
                    // expected to be JSON with a status field.
                    StringRequest request = new StringRequest(Request.Method.POST, Constants.USING_LIBRARY + "/addMessage", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                JSONObject object = new JSONObject(s);
                                // getString throws when status is missing, which also falls into
                                // the catch below.
                                status = object.getString("status");
                            } catch (JSONException e) {
                                // A reply that is not valid JSON counts as a failure.
                                status = "01";
                                e.printStackTrace();
                            }
                            // Status "00" is success. "01", including the unparsable case, shows
                            // the failure toast. Any other status shows nothing and leaves the
                            // screen open.
                            if ("00".equals(status)) {
                                Toast.makeText(Suggestion_FeedBack_Activity.this.getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else if ("01".equals(status)) {
                                Toast.makeText(Suggestion_FeedBack_Activity.this.getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Volley sends connection errors, timeouts and non-2xx replies here,
                            // and they get the same toast as a "01" status.
                            Toast.makeText(Suggestion_FeedBack_Activity.this.getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> map = new HashMap<>();
                            map.put("message", message);
                            // The user id is read from the private config preferences at send
                            // time; an absent use_id is sent as the empty string.
                            SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
                            String use_id = config.getString("use_id", "");
                            map.put("userId", use_id);
                            return map;
                        }
                    };
                    // 将请求添加到请求队列中
                    requestQueue.add(request);
                } else if (editText_SuggestionFeedBack.getText().toString().trim().equals("")) {
                    // Whitespace-only or empty input lands here: a prompt toast is shown and no
                    // request is queued.
                    Toast.makeText(getApplicationContext(), "请输入您的意见", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
