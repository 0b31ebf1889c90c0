/*
 * Shows a course's chapters as a two-level expandable list, with a footer row that opens a
 * comprehensive test. onCreate reads the course ids from the launching Intent and the user id from
 * the "config" preferences. It then posts a chapter request and, separately, a record request.
 * When the chapter list arrives, one unit request is posted per chapter, tagged with its position.
 * Each reply is stored in the shared map under the chapter name, and the adapter is rebuilt, so
 * groups fill in as replies land in any order. The adapter and onChildClick both find a row by
 * chapter position, then chapter name, then the map list.
 */
package com.ixrotra.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.bean.SecondContent;
import com.ixrotra.bean.SecondLianer;
import com.ixrotra.utils.VolleyUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedLianErActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener {
    private RelativeLayout advice_lianer_back;
    ExpandableListView listView;
    MyAdapter adapter;
    /**
     * Keyed by chapter name, not position, so two chapters with the same name share one entry and
     * the later reply overwrites the earlier.
     */
    Map<String, List<SecondContent>> map;
    /**
     * child0 to child5 take the unit lists of chapters 0 to 5; child6 is reused for every chapter
     * at position 6 or beyond.
     */
    List<SecondContent> child0;
    List<SecondContent> child1;
    List<SecondContent> child2;
    List<SecondContent> child3;
    List<SecondContent> child4;
    List<SecondContent> child5;
    List<SecondContent> child6;
    private View view;
    String uid;
    String pac_id;
    String course_id;
    String course_name;
    String course_type;
    /**
     * Null until the chapter reply is parsed in downData; the adapter is only created after that,
     * inside downSecond.
     */
    List<SecondLianer> parent;
    private TextView advice_study_lianer_title;
    private TextView advice_study_quiz;
    private ImageView study_lianer_yueli_bg;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestQueue = VolleyUtils.getQueue(getApplicationContext());

        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        map = new HashMap<String, List<SecondContent>>();
        child0 = new ArrayList<SecondContent>();
        child1 = new ArrayList<SecondContent>();
        child2 = new ArrayList<SecondContent>();
        child3 = new ArrayList<SecondContent>();
        child4 = new ArrayList<SecondContent>();
        child5 = new ArrayList<SecondContent>();
        child6 = new ArrayList<SecondContent>();
        setContentView(R.layout.activity_advanced_lian_er);
        SharedPreferences sharedPreferences = this.getSharedPreferences("config", MODE_PRIVATE);
        uid = sharedPreferences.getString("use_id","");
        advice_lianer_back = (RelativeLayout) findViewById(R.id.advice_lianer_back);

        advice_lianer_back.setOnClickListener(this);

        // The footer reuses the group row layout, so it looks like one more chapter at the end of
        // the list.
        view = LayoutInflater.from(this).inflate(R.layout.layout_item_parent, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdvancedLianErActivity.this,ComprehensiveActivity.class);
                intent.putExtra("course_id",course_id);
                intent.putExtra("course_name",course_name);
                intent.putExtra("course_type",course_type);
                startActivity(intent);
            }
        });
        TextView textView = (TextView) view.findViewById(R.id.study_second_name);
        textView.setText("综合测试");
        // The label takes its own clicks and routes them to onClick's study_second_name case; the
        // row listener above covers taps elsewhere on the row. Both open ComprehensiveActivity
        // with the same three extras.
        textView.setOnClickListener(this);

        advice_study_lianer_title = (TextView) findViewById(R.id.advice_study_lianer_title);


        advice_study_quiz = (TextView) findViewById(R.id.advice_study_quiz);
        advice_study_quiz.setOnClickListener(this);


        listView = (ExpandableListView) findViewById(R.id.expandListView);
        // Hides the default group arrow; getGroupView draws its own arrow image instead.
        listView.setGroupIndicator(null);
        // The footer is added here, before any adapter is set, because older Android versions
        // reject footers added after setAdapter.
        listView.addFooterView(view);

        listView.setOnChildClickListener(this);


        //接受Intent传递的pac_id,course_id,course_name
        Intent intent = getIntent();
        pac_id = intent.getStringExtra("pac_id");
        course_id = intent.getStringExtra("course_id");
        course_name = intent.getStringExtra("course_name");
        course_type = intent.getStringExtra("course_type");
        advice_study_lianer_title.setText(course_name);
        //布局背景文件
        study_lianer_yueli_bg = (ImageView) findViewById(R.id.study_lianer_yueli_bg);
        // A course_type of "1" selects the ylbg background; any other value selects lebg.
        if(course_type.equals("1")){
            Bitmap bitmap = readBitMap(this,R.mipmap.ylbg);
            study_lianer_yueli_bg.setImageBitmap(bitmap);
        }else{
            Bitmap bitmap = readBitMap(this,R.mipmap.lebg);
            study_lianer_yueli_bg.setImageBitmap(bitmap);
        }
        // The chapter request starts the chain that fills the list. The record request below runs
        // independently of it.
        String url = Constants.USING_LIBRARY + "/courseCenter/courseCenterChapter.do";
//开始向服务器下载数据
        downData(url);
        doPost(Constants.USING_LIBRARY + "/record/addRecord.do");
    }

    /**
     * Posts uid and course_id. The success and error listeners are both empty, so nothing on
     * screen depends on the outcome.
     */
    private void doPost(String url) {

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("uid", uid);
                params.put("course_id",course_id);

                return params;
            }
        };
        //我们用队列去添加上面的请求。
        requestQueue.add(request);


    }

    //专门下载二级列表数据的方法
    final void downSecond(String url, final String course_type_plate_id, final String pac_id, final int index) {

        // Fetches the units of one chapter. index is that chapter's position in parent, passed by
        // downData's loop. For example, the third chapter arrives with index 2 and its list lands
        // in child2 and in map under that chapter's name.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("results");
                    TypeToken<List<SecondContent>> token = new TypeToken<List<SecondContent>>() {
                    };
                    Gson gson = new Gson();
                    // With nine chapters, positions 6, 7 and 8 all take the final else branch.
                    // Each parse returns a new list, though, so their map entries stay distinct
                    // even though they share the child6 field.
                    if (index == 0) {
                        child0 = gson.fromJson(jsonArray.toString(), token.getType());
                        // A non-empty video_url appends a synthetic last child with id "100" and
                        // the name that onChildClick checks for. An empty url adds nothing, and
                        // the list is stored as parsed.
                        if (!parent.get(index).getVideo_url().equals("")) {
                            child0.add(new SecondContent("100", "精品讲义视频"));
                            map.put(parent.get(0).getCourse_type_plate_name(), child0);
                        } else {
                            map.put(parent.get(0).getCourse_type_plate_name(), child0);
                        }
                    } else if (index == 1) {
                        child1 = gson.fromJson(jsonArray.toString(), token.getType());
                        if (!parent.get(index).getVideo_url().equals("")) {
                            child1.add(new SecondContent("100", "精品讲义视频"));
                            map.put(parent.get(1).getCourse_type_plate_name(), child1);
                        } else {
                            map.put(parent.get(1).getCourse_type_plate_name(), child1);
                        }
                    } else if (index == 2) {
                        child2 = gson.fromJson(jsonArray.toString(), token.getType());
                        if (!parent.get(index).getVideo_url().equals("")) {
                            child2.add(new SecondContent("100", "精品讲义视频"));
                            map.put(parent.get(2).getCourse_type_plate_name(), child2);
                        } else {
                            map.put(parent.get(2).getCourse_type_plate_name(), child2);
                        }
                    } else if (index == 3) {
                        child3 = gson.fromJson(jsonArray.toString(), token.getType());
                        if (!parent.get(index).getVideo_url().equals("")) {
                            child3.add(new SecondContent("100", "精品讲义视频"));
                            map.put(parent.get(3).getCourse_type_plate_name(), child3);
                        } else {
                            map.put(parent.get(3).getCourse_type_plate_name(), child3);
                        }
                    } else if (index == 4) {
                        child4 = gson.fromJson(jsonArray.toString(), token.getType());
                        if (!parent.get(index).getVideo_url().equals("")) {
                            child4.add(new SecondContent("100", "精品讲义视频"));
                            map.put(parent.get(4).getCourse_type_plate_name(), child4);
                        } else {
                            map.put(parent.get(4).getCourse_type_plate_name(), child4);
                        }
                    } else if (index == 5) {
                        child5 = gson.fromJson(jsonArray.toString(), token.getType());
                        if (!parent.get(index).getVideo_url().equals("")) {
                            child5.add(new SecondContent("100", "精品讲义视频"));
                            map.put(parent.get(5).getCourse_type_plate_name(), child5);
                        } else {
                            map.put(parent.get(5).getCourse_type_plate_name(), child5);
                        }
                    } else {
                        child6 = gson.fromJson(jsonArray.toString(), token.getType());
                        if (!parent.get(index).getVideo_url().equals("")) {
                            child6.add(new SecondContent("100", "精品讲义视频"));
                            map.put(parent.get(index).getCourse_type_plate_name(), child6);
                        } else {
                            map.put(parent.get(index).getCourse_type_plate_name(), child6);
                        }
                    }
                    // A new adapter is attached after every unit reply. Chapters whose reply has
                    // not arrived yet still show, but with zero children through getChildrenCount.
                    adapter = new MyAdapter();
                    listView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, and the affected chapter stays without children.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            //重写getParams方法，返回一个map,这里面就是我们需要传送给服务器那些参数。
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //constructing your parameters
                HashMap<String, String> params = new HashMap<String, String>();
                // These come from the method arguments captured by the anonymous class, not from
                // fields. Volley calls getParams when it builds the POST body.
                params.put("course_type_plate_id", course_type_plate_id);
                params.put("pac_id", pac_id);
                return params;
            }

        };
        //我们用队列去添加上面的请求。
        requestQueue.add(request);

    }

    //专门下载一级数据的方法
    private void downData(String url) {

        // Posts pac_id and course_id and parses the "results" array into the chapter list.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("results");
                    TypeToken<List<SecondLianer>> token = new TypeToken<List<SecondLianer>>() {
                    };
                    Gson gson = new Gson();
                    // parent is set before any unit request is queued, so each downSecond reply
                    // can look up its own chapter with parent.get(index).
                    parent = gson.fromJson(jsonArray.toString(), token.getType());
                    //通过遍历开始下载二级数据
                    for (int i = 0; i < parent.size(); i++) {
                        String url = Constants.USING_LIBRARY + "/courseCenter/courseCenterUnit.do";
                        // All unit requests are queued at once, and replies may return in any
                        // order. Passing the position is what ties each reply to its chapter.
                        downSecond(url, parent.get(i).getCourse_type_plate_id(), pac_id, i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            //重写getParams方法，返回一个map,这里面就是我们需要传送给服务器那些参数。
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //constructing your parameters
                HashMap<String, String> params = new HashMap<String, String>();
                // These fields are read when Volley builds the body, after onCreate has filled
                // them from the Intent.
                params.put("pac_id", pac_id);
                params.put("course_id", course_id);

                return params;
            }

        };
        //我们用队列去添加上面的请求。
        requestQueue.add(request);

    }

    @Override
    public void onClick(View v) {
        // Handles the back button, the quiz button and the footer label. Any other view id is
        // ignored.
        switch (v.getId()) {
            case R.id.advice_lianer_back:
                finish();
                break;
            case R.id.advice_study_quiz:
                Intent intent = new Intent(this,EditQuestionActivity.class);
                // These extras tell EditQuestionActivity which screen launched it and that this is
                // not a task, marked by "0".
                intent.putExtra("from", "AdvancedLianErActivity");
                intent.putExtra("isTask","0");
                startActivity(intent);
                break;
            case R.id.study_second_name:
                Intent intent2 = new Intent(AdvancedLianErActivity.this,ComprehensiveActivity.class);
                intent2.putExtra("course_id",course_id);
                intent2.putExtra("course_name",course_name);
                intent2.putExtra("course_type",course_type);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    //点击二级条目时发生的动作
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // The parameter named parent shadows the field, so the chapter list has to be reached
        // through this.parent.
        SecondLianer group = this.parent.get(groupPosition);
        String url = group.getVideo_url();

        String parentName = group.getCourse_type_plate_name();
        List<SecondContent> children = map.get(parentName);//得到二级数组
        SecondContent child = children.get(childPosition);
        String childName = child.getCourse_type_theme_name();
        // The video entry is recognised by its name, not by id "100". Any unit whose name matches
        // also opens the player with the chapter's video_url.
        if (childName.equals("精品讲义视频")) {
            Intent intent = new Intent(this, VideoActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } else {
            // Real units pass their theme id as unitId, along with pac_id, the display name and
            // course_type, to the content screen.
            String unitId = child.getCourse_type_theme_id();
            Intent intent = new Intent(this, StudyContentActivity.class);
            intent.putExtra("pac_id", pac_id);
            intent.putExtra("unitId", unitId);
            intent.putExtra("name", childName);
            intent.putExtra("course_type", course_type);
            startActivity(intent);

        }

        // Returning false tells the list the click was not consumed, so its default handling still
        // runs.
        return false;
    }



    /**
     * Reads parent and map at the moment each call is made rather than keeping copies. Group order
     * follows parent, and child order follows each map list, with any video entry last.
     */
    class MyAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return parent.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A chapter with no map entry yet reports zero children, so the list never asks for a
            // child view that has no data behind it.
            SecondLianer p = parent.get(groupPosition);
            String parentName = p.getCourse_type_plate_name();
            if (map != null) {
                List<SecondContent> children = map.get(parentName);
                if (children != null) {
                    return children.size();
                }
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return parent.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            SecondLianer p = parent.get(groupPosition);
            String parentName = p.getCourse_type_plate_name();
            // Only called for positions below getChildrenCount, which guarantees the list exists
            // here.
            List<SecondContent> children = map.get(parentName);
            return children.get(childPosition);
        }
        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions. They stay valid because the data only changes together with
            // a brand-new adapter.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates a new one only when convertView
            // is null.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.layout_item_parent, parent, false);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.study_second_name);
            // The ViewGroup parameter is also named parent, so the chapter list is reached through
            // the outer activity.
            SecondLianer p = AdvancedLianErActivity.this.parent.get(groupPosition);
            String name = p.getCourse_type_plate_name();
            textView.setText(name);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.study_second_arrow);
            // Both branches set the arrow. A recycled row may carry the other state from its
            // previous group, so skipping one would leave the wrong arrow showing.
            if (isExpanded) {
                imageView.setBackgroundResource(R.mipmap.expandxia);
            } else {
                imageView.setBackgroundResource(R.mipmap.expandnor);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Resolves the child the same way onChildClick does, so the row shown and the click
            // handled always refer to the same entry.
            SecondLianer p = AdvancedLianErActivity.this.parent.get(groupPosition);
            String parentName = p.getCourse_type_plate_name();
            List<SecondContent> children = map.get(parentName);
            SecondContent child = children.get(childPosition);
            String childName = child.getCourse_type_theme_name();

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.layout_item_child, parent, false);
            }

            TextView studyContentName = (TextView) convertView.findViewById(R.id.study_content_name);
            studyContentName.setText(childName);

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Decodes a resource as RGB_565, which uses 2 bytes per pixel instead of the 4 of ARGB_8888. A
     * 1000 by 1000 image therefore takes about 2 MB rather than 4 MB. The purgeable and
     * input-shareable flags are ignored on newer Android versions.
     */
    public Bitmap readBitMap(Context context, int resId){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        // decodeStream returns null if the resource cannot be decoded, and that null is passed
        // straight to the caller.
        Bitmap bitmap = BitmapFactory.decodeStream(is,null,opt);
        try {
            // The stream is closed once decoding finishes; a failed close only prints a stack
            // trace and the bitmap is still returned.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
