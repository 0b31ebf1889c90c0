/*
 * Volley success listener that replaces the owner's courses with the reply's "course" array,
 * parsed into NewCourse items. It then updates the adapter and ends the pull-to-refresh.
 */
package fragments;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.NewCourse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SightSingLoadHandler implements Response.Listener<String> {
	final SightSingFragment owner;
	
	SightSingLoadHandler(SightSingFragment fragment){
		owner=fragment;
	}
	@Override
	public void onResponse(String s) {
		applyCourses(s);
	}

	public void applyCourses(String s){
		// 首先清除上次的数据
		owner.courses.clear();
		// The list is cleared before parsing, so an empty reply or malformed JSON shows an empty
		// list, not the previous one.
		if (!s.equals("")) {
			try {
				JSONObject resultJSON;
				JSONArray courseContent;
				resultJSON = new JSONObject(s);
				courseContent = resultJSON
						.getJSONArray("course");

				TypeToken<List<NewCourse>> typeToken = new SightSingTypeToken(this);
				Gson gson = new Gson();
				List<NewCourse> courses = gson.fromJson(
						courseContent.toString(), typeToken.getType());

				//为界面绑定数据
				owner.courses.addAll(courses);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 通知界面更新
		owner.adapter.notifyDataSetChanged();
		owner.singtSingStudyPulltorefresh.onRefreshComplete();
	}
}
