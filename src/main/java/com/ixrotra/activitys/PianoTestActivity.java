/*
 * Shows the chapter list of one course and opens a chapter's detail screen when a row is tapped.
 * onCreate reads the package and course ids from the launching intent and the user id from the
 * "config" preferences. It then queues two POSTs on the shared Volley queue: one fetches the
 * chapters, whose response listener parses them into datas and binds them to the list, and one
 * records the visit, with its response ignored. onItemClick reads datas by row position, so it
 * depends on the chapter response having arrived; until then the list has no rows to tap. Tapping
 * the piano_improve_class layout closes the screen.
 */
package com.ixrotra.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import com.ixrotra.bean.SecondLianer;
import com.ixrotra.utils.VolleyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PianoTestActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener  {
    private RelativeLayout piano_improve_class;
    private RequestQueue requestQueue;
    private String course_type;
    private String course_name;
    /**
     * Filled only by the chapter response listener; the adapter wraps this same list, so a tapped
     * row's position is also its index here.
     */
    List<SecondLianer> datas;
    ListView study_piano;
    String pac_id;
    String course_id;
    String uid;
    ArrayAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_piano_test);
        study_piano=(ListView)findViewById(R.id.study_piano);
        piano_improve_class=(RelativeLayout)findViewById(R.id.piano_improve_class);
        piano_improve_class.setOnClickListener(this);
        study_piano.setOnItemClickListener(this);
        Intent intent=getIntent();
        pac_id=intent.getStringExtra("pac_id");
        course_id=intent.getStringExtra("course_id");
        course_name=intent.getStringExtra("course_name");
        course_type=intent.getStringExtra("course_type");
        requestQueue= VolleyUtils.getQueue(getApplicationContext());
        SharedPreferences config = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Stays null when no "use_id" has been stored, and the record request sends whatever value
        // is held here.
        uid = config.getString("use_id", null);
        // Both requests go out together; nothing orders their responses, and the screen never
        // waits for the record call.
        downData( Constants.USING_LIBRARY+"/courseCenter/courseCenterChapter.do");
        doPost(Constants.USING_LIBRARY+"/record/addRecord.do");
    }

    private void downData(String uri ){
        StringRequest request=new StringRequest(Request.Method.POST,uri,new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object=new JSONObject(s);
                    // A body without a "results" array throws JSONException, which is caught
                    // below, so the list stays empty.
                    JSONArray array=object.getJSONArray("results");
                    // The anonymous subclass keeps the generic type List<SecondLianer> at run
                    // time, which Gson needs in order to build typed elements.
                    TypeToken<List<SecondLianer>> token=new TypeToken<List<SecondLianer>>(){};
                    Gson gson=new Gson();
                    datas=gson.fromJson(array.toString(),token.getType());
                    // An ArrayAdapter given only a layout id needs that layout to be a TextView,
                    // and fills it with each item's toString().
                    adapter=new ArrayAdapter(PianoTestActivity.this, R.layout.study_pinao_item,datas);
                    study_piano.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the form body, so the ids are read from the
                // fields at send time.
                HashMap<String,String> params=new HashMap<>();
                params.put("pac_id",pac_id);
                params.put("course_id",course_id);
                return params;
            }
        };
        requestQueue.add(request);
    }
    private void doPost(String uri){
        StringRequest request=new StringRequest(Request.Method.POST,uri,new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String,String> params=new HashMap<>();
                params.put("uid",uid);
                params.put("course_id",course_id);
                return params;
            }
        };
        requestQueue.add(request);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tapped chapter's plate id and name are forwarded as extras under the same key names.
        SecondLianer sec=datas.get(i);
        String course_type_plate_name=sec.getCourse_type_plate_name();
        String course_type_plate_id=sec.getCourse_type_plate_id();
        Intent intent=new Intent(this,DetailPinaoActivity.class);
        intent.putExtra("course_type_plate_id",course_type_plate_id);
        intent.putExtra("course_type_plate_name",course_type_plate_name);
        // The detail screen gets the endpoint, the plate fields and course_id for its visit record.
        intent.putExtra("url",Constants.USING_LIBRARY+"/getContentBySource");
        intent.putExtra("course_id",course_id);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only the piano_improve_class layout is registered with this listener, so any other id
        // falls through and does nothing.
        switch (view.getId()){
            case R.id.piano_improve_class:
                finish();
                break;
        }
    }
}
