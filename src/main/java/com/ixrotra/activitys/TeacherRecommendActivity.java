/*
 * Lists the teachers of one college type. The list view is bound to a shared list at once, then a
 * single POST to /teacher/queryTeacher.do with the "collegeType" extra fills it. The reply's
 * "result" array is parsed by JsonTools into TeacherRecommand objects, which replace the list
 * contents before the adapter is told to redraw. Tapping a row hands that teacher object to
 * TeacherDetailActivity under the extra "data", and the back control closes the screen.
 */
package com.ixrotra.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.adapters.TearcherRecommandAdapter;
import com.ixrotra.bean.TeacherRecommand;
import com.ixrotra.utils.JsonTools;
import com.ixrotra.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名师推荐: the teachers of the "collegeType" extra; a row opens the teacher's detail.
 */
public class TeacherRecommendActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The adapter holds this same list object, so the reply changes it in place with clear and
     * addAll rather than assigning a new list.
     */
    private List<TeacherRecommand> teachers = new ArrayList<TeacherRecommand>();
    private TearcherRecommandAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_teacher_recommend);
        findViewById(R.id.back_TeacherRecommend).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.listView_TeacherRecommend);
        adapter = new TearcherRecommandAdapter(this, teachers);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // This is final so the anonymous getParams override can read it when Volley builds the
        // POST body.
        final String collegeType = getIntent().getStringExtra("collegeType");
        VolleyUtils.getQueue(this).add(new StringRequest(Request.Method.POST, Constants.USING_LIBRARY + "/teacher/queryTeacher.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The screen asks once, so a reply without teachers leaves the list empty.
                        teachers.clear();
                        teachers.addAll(JsonTools.<TeacherRecommand>list(response, "result",
                                new TypeToken<List<TeacherRecommand>>() {}.getType()));
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only a toast is shown, and the list keeps no rows.
                        Toast.makeText(TeacherRecommendActivity.this, Constants.NO_INTERNET_ERROR, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("collegeType", collegeType);
                return map;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TeacherDetailActivity.class);
        // The row position indexes the same list the adapter was built with, so the detail screen
        // gets the teacher of the tapped row.
        intent.putExtra("data", teachers.get(position));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back control is registered, so any click closes the screen.
        finish();
    }
}
