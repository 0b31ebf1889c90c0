/*
 * Shows free-audition packages in a grid; the inflated GridView itself is the fragment's view.
 * loadCourses posts the user id once per view creation. The reply's "result" array replaces the
 * contents of courses, the list handed to the adapter, and then the grid is told to redraw. A tap
 * sends the package's id and name to FreeAuditionActivity.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.activitys.FreeAuditionActivity;
import com.ixrotra.adapters.NewCourseAdapter;
import com.ixrotra.appliaciton.App;
import com.ixrotra.bean.NewCourseCenter;
import com.ixrotra.utils.JsonTools;
import com.ixrotra.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 免费试听: the packages open to a free audition; a tap starts the free audition in
 * FreeAuditionActivity (flag "1", the course list), which records the visit to the package.
 */
public class FranceAuditionFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private final List<NewCourseCenter> courses = new ArrayList<>();
    private NewCourseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a GridView, or this cast throws.
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_france_audition, container, false);
        adapter = new NewCourseAdapter(getActivity(), courses);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        loadCourses();
        return grid;
    }

    @Override
    public String getTitle() {
        return "免费试听";
    }

    private void loadCourses() {
        // Captured once as a final local, so getParams sends the id as it stood when the request
        // was built.
        final String userId = App.user_id;
        VolleyUtils.getQueue(getActivity().getApplicationContext()).add(new StringRequest(Request.Method.POST,
                Constants.USING_LIBRARY + "/showPackage/queryFreeAuditionPackage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared first so a second reply replaces the list instead of appending to it. A
                // reply without "result" leaves the grid empty.
                courses.clear();
                courses.addAll(JsonTools.<NewCourseCenter>list(response, "result",
                        new TypeToken<List<NewCourseCenter>>() {}.getType()));
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Toasts only while attached, since getActivity() returns null once the fragment
                // has left its activity.
                if (isAdded()) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                return map;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewCourseCenter course = courses.get(position);
        Intent intent = new Intent(getActivity(), FreeAuditionActivity.class);
        intent.putExtra("flag", "1");
        intent.putExtra("url", Constants.USING_LIBRARY + "/question/getFreeAudition.do");
        // The package id goes out under the key course_id and its name under type.
        intent.putExtra("course_id", course.getPac_id());
        intent.putExtra("type", course.getName());
        startActivity(intent);
    }
}
