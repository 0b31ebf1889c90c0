package fragments;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

class StudyPageChangeListener implements ViewPager.OnPageChangeListener{
	final StudyFragment owner;
	
	StudyPageChangeListener(StudyFragment fragment){
		owner=fragment;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	/**
	 * Resets every tab to 18sp, then enlarges and checks the selected one; assumes tab i matches page i and
	 * every child is a RadioButton.
	 */
	@Override
	public void onPageSelected(int position) {

		for (int i = 0; i < owner.tabGroup.getChildCount(); i++) {
			RadioButton radioButton=(RadioButton)owner.tabGroup.getChildAt(i);
			radioButton.setTextSize(18f);
		}
		RadioButton radioButton=(RadioButton)owner.tabGroup.getChildAt(position);
		radioButton.setTextSize(20f);
		radioButton.setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}
