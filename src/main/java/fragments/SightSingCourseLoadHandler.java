/*
 * Volley success listener that replaces the owner's course list with the reply's "result" array,
 * parsed by Gson into NewCourseCenter items. It then refreshes the adapter and ends the grid's
 * pull-to-refresh.
 */
package fragments;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.NewCourseCenter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SightSingCourseLoadHandler implements Response.Listener<String> {
	final SightSingCourseFragment owner;
	
	SightSingCourseLoadHandler(SightSingCourseFragment fragment){
		owner=fragment;
	}
	@Override
	public void onResponse(String s) {
		loadCourseCenter(s);
	}

	public void loadCourseCenter(String s){
		// 首先清除上次的数据
		owner.courses.clear();
		// Clearing comes first, so an empty reply or a JSONException leaves the grid empty instead
		// of showing the last list.
		if (!s.equals("")) {
			try {
				JSONObject resultJSON;
				JSONArray courseContent;
				resultJSON = new JSONObject(s);
				courseContent = resultJSON
						.getJSONArray("result");

				// The token subclass keeps List<NewCourseCenter> as Gson's target type.
				TypeToken<List<NewCourseCenter>> typeToken = new SightSingCourseTypeToken(this);
				Gson gson = new Gson();
				List<NewCourseCenter> courses = gson.fromJson(
						courseContent.toString(), typeToken.getType());

				//为界面绑定数据
				owner.courses.addAll(courses);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 通知界面更新
		owner.adapter.notifyDataSetChanged();
		owner.courseGrid.onRefreshComplete();
	}
}
