/*
 * Keeps the view pager in step with the tab group. Checking study_studyFragment shows page 0,
 * checking question_studyFragment shows page 1, and other ids change nothing.
 */
package fragments;

import android.widget.RadioGroup;

import com.ixrotra.R;

class StudyTabCheckListener implements RadioGroup.OnCheckedChangeListener{
	final StudyFragment owner;
	
	StudyTabCheckListener(StudyFragment fragment){
		owner=fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.study_studyFragment:

			owner.viewPager.setCurrentItem(0);
			break;
		case R.id.question_studyFragment:

			owner.viewPager.setCurrentItem(1);
			break;
		}
	}

}
