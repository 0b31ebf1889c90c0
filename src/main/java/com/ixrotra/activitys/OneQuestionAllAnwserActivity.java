/*
 * Shows one question followed by all of its answers in a pull-to-refresh list. onCreate puts the
 * question passed in the Intent at row 0, starts a Volley POST for the answers, and then builds
 * the views and the adapter over the shared datas list. Each successful response rebuilds datas as
 * the question plus the parsed answers and redraws the list. Success, bad JSON and network failure
 * all end the refresh indicator. Pulling down or up repeats the same request, and the close text
 * opens EditQuestionActivity for this question.
 */
package com.ixrotra.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.adapters.OneQuesAllAnwAdapter;
import com.ixrotra.bean.Question_Study;
import com.ixrotra.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneQuestionAllAnwserActivity extends BaseActivity implements View.OnClickListener {
    PullToRefreshListView lv;
    List<Question_Study> datas;
    OneQuesAllAnwAdapter adapter;
    private RelativeLayout back;
    private TextView name_TextView;
    private TextView askClose_TextView;
    private RequestQueue requestQueue;
    /**
     * Falls back to 0 when the Intent has no qus_id extra.
     */
    int qus_id;
    Question_Study questionObject;
    /**
     * Paging values sent with every request. Nothing in this class changes them, so each request
     * asks for the same page with count 100.
     */
    int since_id = 0;
    int count = 100;
    int max_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_question_all_anwser);
        requestQueue = VolleyUtils.getQueue(getApplicationContext());
        datas = new ArrayList<>();
        Intent intent = getIntent();
        qus_id = intent.getIntExtra("qus_id", 0);
        questionObject = (Question_Study) intent.getSerializableExtra("question");
        // The question itself is row 0 of the list and stays there on every reload.
        datas.add(questionObject);
        // The request is sent before lv and adapter exist. This works because Volley delivers the
        // response on the main thread, which is still inside onCreate until both are assigned.
        downData();
        initView();
        name_TextView.setText(questionObject.getUser_name());
        initCtrl();
        lv.setAdapter(adapter);

    }

    final void downData() {
        StringRequest request = new StringRequest(Request.Method.POST,
                Constants.USING_LIBRARY + "/answer_answer/selectAnswers.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("results");
                            TypeToken<List<Question_Study>> token = new TypeToken<List<Question_Study>>() {
                            };
                            List<Question_Study> tests = new Gson().fromJson(array.toString(),
                                    token.getType());
                            // Clearing and then re-adding keeps the question at index 0 and the
                            // answers after it; for example, three answers give four rows. Because
                            // the list is replaced rather than appended to, a pull-up shows no
                            // extra rows beyond what the server returns.
                            datas.clear();
                            datas.add(questionObject);
                            datas.addAll(1, tests);
                            // The adapter holds this same datas list, so notifying it is enough to
                            // redraw.
                            adapter.notifyDataSetChanged();
                            lv.onRefreshComplete();
                        } catch (JSONException e) {
                            // On bad JSON or a missing results key the list keeps its previous
                            // rows and the refresh ends.
                            e.printStackTrace();
                            Toast.makeText(OneQuestionAllAnwserActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            lv.onRefreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.getStackTrace();
                // A network failure leaves the current rows unchanged and still ends the refresh,
                // so the indicator does not keep spinning.
                Toast.makeText(OneQuestionAllAnwserActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                lv.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("qus_id", "" + qus_id); // int
                params.put("since_id", since_id + ""); // int
                params.put("max_id", max_id + ""); // int
                params.put("count", count + ""); // int
                return params;
            }
        };
        requestQueue.add(request);
    }

    private void initCtrl() {
        // The adapter wraps datas itself, which is why downData can refill the list in place
        // without creating a new adapter.
        adapter = new OneQuesAllAnwAdapter(OneQuestionAllAnwserActivity.this, datas);
    }

    private void initView() {
        lv = (PullToRefreshListView) findViewById(R.id.listView_oneQuestionAllAnwser);
        back = (RelativeLayout) findViewById(R.id.back_oneQuesAllAnw);
        back.setOnClickListener(this);
        name_TextView = (TextView) findViewById(R.id.userName_oneQuesAllAnw);
        askClose_TextView = (TextView) findViewById(R.id.askClose_TextView);
        askClose_TextView.setOnClickListener(this);
        //设置上拉，下拉模式
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        //设置刷新事件监听器
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Both directions run the same downData request, so either gesture reloads the whole
            // list.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                downData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                downData();
            }
        });
        //更改下拉刷新，上拉加载显示的文字
        lv.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        lv.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        lv.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        // In getLoadingLayoutProxy the first argument selects the top, pull-down layout and the
        // second the bottom, pull-up one. The three calls above set the pull-up labels, and these
        // three set the pull-down labels.
        lv.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        lv.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        lv.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_oneQuesAllAnw:
                finish();
                break;
            case R.id.askClose_TextView:
                // Opens the editor for the same qus_id this screen loaded answers for; the from
                // extra names this activity.
                Intent intent = new Intent(this, EditQuestionActivity.class);
                intent.putExtra("from", "OneQuestionAllAnwserActivity");
                intent.putExtra("qus_id", qus_id);
                startActivity(intent);
                break;
        }
    }
}
