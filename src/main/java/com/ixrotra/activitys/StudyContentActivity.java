/*
 * Lists the sections of a study unit and lets the user open a section's test. A POST with uid,
 * pac_id and unitId fetches the sections. The response fills datas, puts the first section into a
 * separate list header row and hands the rest to SpecificAdapter. Clicks on the header, on the
 * rows and on the buttons all go to onClick, which opens StudyTestActivity for a section or
 * EditQuestionActivity for questions. The list is fetched in onCreate and again in onRestart, so
 * it is reloaded each time the screen returns after being stopped.
 */
package com.ixrotra.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.adapters.SpecificAdapter;
import com.ixrotra.bean.SpecificContent;
import com.ixrotra.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and is also passed to SpecificAdapter as its third argument.
 */
public class StudyContentActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout advice_studycontent_back;
    private TextView advice_studycontent_title;
    private TextView advice_study_quiz;
    ListView listView;
    /**
     * Sections after the first; the first is removed once its values are copied into the header
     * fields.
     */
    List<SpecificContent> datas;
    SpecificAdapter adapter;
    private String title;
    private RequestQueue requestQueue;
    private View view;
    TextView txtTop;
    ImageView imgTop;
    private String course_type;
    /**
     * Id and name of the first section, copied from each response. They are null until a response
     * arrives and are used when the header row is tapped.
     */
    String course_type_section_id;
    String course_type_section_name;
    String pac_id;
    String unitId;
    String uid;
    RelativeLayout specific_content_back_top;
    private ImageView specific_content_background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_study_content);
        // The header row is inflated without a parent and added to the list in initView; clicks on
        // its root go to onClick.
        view = getLayoutInflater().inflate(R.layout.item_specific_content_top, null);
        view.setOnClickListener(this);
        txtTop = (TextView) view.findViewById(R.id.specific_content_txt_top);
        imgTop = (ImageView) view.findViewById(R.id.specific_content_img_top);
        specific_content_back_top = (RelativeLayout) view.findViewById(R.id.specific_content_back_top);

        requestQueue = VolleyUtils.getQueue(getApplicationContext());
        Intent intent = getIntent();
        pac_id = intent.getStringExtra("pac_id");
        unitId = intent.getStringExtra("unitId");
        title = intent.getStringExtra("name");
        course_type = intent.getStringExtra("course_type");
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        // The uid is "" when "use_id" was never saved, as App.getUserId reads it.
        uid = sp.getString("use_id", "");
        // initDate only queues the request. Volley delivers the response later on the main thread,
        // after initView has created datas and added the header, and the callback needs both.
        initDate(Constants.USING_LIBRARY + "/courseCenter/courseCenterSection");
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        // Fetches again so the sections' enabled and finished values are current whenever the
        // screen returns after being stopped.
        initDate(Constants.USING_LIBRARY + "/courseCenter/courseCenterSection");
        super.onRestart();
    }

    private void initView() {
        datas = new ArrayList<>();
        advice_studycontent_back = (RelativeLayout) findViewById(R.id.advice_studycontent_back);
        advice_studycontent_back.setOnClickListener(this);
        advice_studycontent_title = (TextView) findViewById(R.id.advice_studycontent_title);
        advice_studycontent_title.setText(title);
        listView = (ListView) findViewById(R.id.specific_content_listView);
        // The header is added before any adapter is set, which older ListView versions require.
        listView.addHeaderView(view);
        specific_content_background = (ImageView) findViewById(R.id.specific_content_background);
        advice_study_quiz = (TextView) findViewById(R.id.advice_study_quiz);
        advice_study_quiz.setOnClickListener(this);
        // Only course types "1" and "3" change the background; any other value keeps the layout's
        // default. course_type must not be null here.
        if (course_type.equals("1")) {
            specific_content_background.setBackgroundResource(R.mipmap.studtyueli);
        } else if (course_type.equals("3")) {
            specific_content_background.setBackgroundResource(R.mipmap.studylianer);
        }
    }

    private void initDate(String url) {
        StringRequest request = new StringRequest(
                Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject o = new JSONObject(s);

                            JSONArray array = o.getJSONArray("results");
                            // A unit without sections has no first section for the header: nothing is shown.
                            if (array.length() == 0) {
                                return;
                            }
                            // Gson reads the array's JSON text into SpecificContent objects by
                            // field name.
                            TypeToken<List<SpecificContent>> typeToken = new TypeToken<List<SpecificContent>>() {
                            };
                            Gson gson = new Gson();
                            // Clearing first stops a reload from onRestart from appending the same
                            // sections twice.
                            datas.clear();
                            List<SpecificContent> list = gson.fromJson(array.toString(), typeToken.getType());
                            datas.addAll(list);
                            // the first section is shown in the list header
                            SpecificContent bean = datas.get(0);
                            String enabled = bean.getCourse_type_section_enabled();
                            String finished = bean.getCourse_type_section_finished();
                            course_type_section_name = bean.getCourse_type_section_name();
                            course_type_section_id = bean.getCourse_type_section_id();
                            txtTop.setText(course_type_section_name);
                            // Any value other than "0" counts as enabled; a disabled header row is
                            // greyed and takes no clicks.
                            if (enabled.equals("0")) {
                                specific_content_back_top.setEnabled(false);
                                txtTop.setTextColor(0xff888888);
                            } else {
                                specific_content_back_top.setEnabled(true);
                                txtTop.setTextColor(0xff333333);
                            }
                            // finished "0" hides the header's mark, and any other value shows it.
                            if (finished.equals("0"))
                                imgTop.setVisibility(View.GONE);
                            else
                                imgTop.setVisibility(View.VISIBLE);

                            // Dropping the header section shifts every index by one, so datas
                            // index 0 is the second section the server sent.
                            datas.remove(0);
                            // datas holds its own references, so clearing the parsed list does not
                            // empty it.
                            list.clear();
                            // Each response builds a new adapter rather than updating the old one.
                            adapter = new SpecificAdapter(StudyContentActivity.this, datas, StudyContentActivity.this);
                            listView.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            // Errors are ignored, so the list keeps whatever the last successful response showed.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", uid);
                map.put("pac_id", pac_id);
                map.put("unitId", unitId);
                return map;
            }
        };
        requestQueue.add(request);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Object tag = view.getTag();
        Intent intent;
        switch (id) {
            case R.id.advice_studycontent_back:
                finish();
                break;
            case R.id.advice_study_quiz://测试提问
                Intent intent1 = new Intent(StudyContentActivity.this, EditQuestionActivity.class);
                intent1.putExtra("from", "StudyContentActivity");
                intent1.putExtra("isTask", "0");
                startActivity(intent1);
                break;
            case R.id.specific_content_back:
                // The tag must be an Integer index into datas, which no longer holds the header
                // section; views with other tags are ignored.
                if (tag != null && tag instanceof Integer) {
                    int index = (Integer) tag;
                    String course_type_section_id = datas.get(index).getCourse_type_section_id();
                    String course_type_section_name = datas.get(index).getCourse_type_section_name();
                    intent = new Intent(StudyContentActivity.this, StudyTestActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("course_type_point_id", course_type_section_id);//传course_type_section_id
                    intent.putExtra("status", "0");
                    intent.putExtra("titlename", course_type_section_name);
                    intent.putExtra("course_type", course_type);
                    // Both section entry points send flag "1" with status "0", unlike the "2" and
                    // "3" the result screen sends.
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                }
                break;
            case R.id.specific_content_back_top:
                intent = new Intent(StudyContentActivity.this, StudyTestActivity.class);
                intent.putExtra("uid", uid);
                // Uses the fields copied from the latest response; before any response has
                // arrived, these extras are null.
                intent.putExtra("course_type_point_id", course_type_section_id);
                intent.putExtra("status", "0");
                intent.putExtra("titlename", course_type_section_name);
                intent.putExtra("course_type", course_type);
                intent.putExtra("flag", "1");
                startActivity(intent);
                break;
        }
    }
}
