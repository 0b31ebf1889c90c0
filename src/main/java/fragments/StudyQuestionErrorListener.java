package fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StudyQuestionErrorListener implements Response.ErrorListener{
	final StudyQuestionFragment owner;
	
	StudyQuestionErrorListener(StudyQuestionFragment fragment){
		owner=fragment;
	}

	/**
	 * Nothing is shown or logged; getStackTrace only returns the trace array.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		error.getStackTrace();
	}
}
