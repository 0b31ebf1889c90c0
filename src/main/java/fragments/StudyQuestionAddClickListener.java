/*
 * Click listener that opens EditQuestionActivity from the owner's activity; the clicked view is
 * not read.
 */
package fragments;

import android.content.Intent;
import android.view.View;

import com.ixrotra.activitys.EditQuestionActivity;

class StudyQuestionAddClickListener implements View.OnClickListener {
	final StudyQuestionFragment owner;
	
	StudyQuestionAddClickListener(StudyQuestionFragment fragment){
		owner=fragment;
	}
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner.getActivity(),
				EditQuestionActivity.class);
		owner.startActivity(intent);
	}
}
