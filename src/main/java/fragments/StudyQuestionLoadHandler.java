package fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.Question_Study;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StudyQuestionLoadHandler implements Response.Listener<String> {
	final StudyQuestionFragment owner;
	
	StudyQuestionLoadHandler(StudyQuestionFragment fragment){
		owner=fragment;
	}
	@Override
	public void onResponse(String s) {
		loadStudyQuestions(s);
	}

	public void loadStudyQuestions(String s){
		try {

			JSONObject resultJSON = new JSONObject(s);
			JSONArray questionContent = resultJSON
					.getJSONArray("results");

			TypeToken<List<Question_Study>> token = new StudyQuestionTypeToken(this);
			Gson gson = new Gson();
			List<Question_Study> questions = gson.fromJson(
					questionContent.toString(), token.getType());
		
			// 加载数据
			if (owner.minId > 0 && owner.maxId > 0) {
				owner.questions.clear();
				owner.questions.addAll(questions);
			} else if(owner.minId > 0 && owner.maxId == 0){
				owner.questions.addAll(0, questions);
			} else if(owner.maxId > 0 && owner.minId == 0){
				owner.questions.addAll(questions);
			} else if(owner.minId == 0 && owner.maxId == 0){
				owner.questions.clear();
				owner.questions.addAll(questions);
			}
			
			// 数据有变化，刷新界面
			owner.adapter.setList(owner.questions);
			owner.listView.onRefreshComplete();
			// minId becomes the first (newest) question's id and maxId one below the last's; ids
			// 50..41 give minId 50, maxId 40, so a pull down asks for the ids above 50 and a pull up
			// for 40 and below. An empty list leaves both unchanged.
			if(owner.questions.size() > 0){
				owner.minId = owner.questions.get(0).getQus_id();
				owner.maxId = owner.questions.get(owner.questions.size() - 1).getQus_id() - 1;
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(owner.listView.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
			owner.listView.onRefreshComplete();
		}
	}
}
