package fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StudyQuestionErrorListener implements Response.ErrorListener{
	final StudyQuestionFragment owner;
	
	StudyQuestionErrorListener(StudyQuestionFragment fragment){
		owner=fragment;
	}

	/**
	 * Tells the user and ends the list's refresh; getStackTrace only returns the trace array.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		error.getStackTrace();
		Toast.makeText(owner.listView.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
		owner.listView.onRefreshComplete();
	}
}
