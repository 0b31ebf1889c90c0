/*
 * Touch listener that dismisses the owner's difficulty and category popups if either is showing.
 */
package fragments;

import android.view.MotionEvent;
import android.view.View;

class SightSingTouchListener implements View.OnTouchListener {
	final SightSingFragment owner;
	
	SightSingTouchListener(SightSingFragment fragment){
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
			// Returning false lets the touched view still handle the event.
			return false;
		}
	}
