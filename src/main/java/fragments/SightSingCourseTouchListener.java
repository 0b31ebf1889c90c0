/*
 * Touch listener that dismisses the owner's difficulty and category popups when either one is
 * showing.
 */
package fragments;

import android.view.MotionEvent;
import android.view.View;

class SightSingCourseTouchListener implements View.OnTouchListener {
	final SightSingCourseFragment owner;
	
	SightSingCourseTouchListener(SightSingCourseFragment fragment){
		owner=fragment;
	}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (owner.difficultyPopup != null && owner.difficultyPopup.isShowing()) {
				owner.difficultyPopup.dismiss();
			}
			if (owner.categoryPopup != null && owner.categoryPopup.isShowing()) {
				owner.categoryPopup.dismiss();
			}
			// Returning false leaves the event unconsumed, so the touched view still handles it
			// normally.
			return false;
		}
	}
