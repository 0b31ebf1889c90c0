/*
 * Closes whichever of the course fragment's category and difficulty popups is showing when the
 * watched view is touched. Returning false leaves the touch unconsumed.
 */
package fragments;

import android.view.MotionEvent;
import android.view.View;

class LianErCourseCategoryPopupTouchListener implements View.OnTouchListener {
    final LianErCourseFragment fragment;

    LianErCourseCategoryPopupTouchListener(LianErCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Either popup may still be null, so each is checked before isShowing.
        if (this.fragment.categoryPopup != null && this.fragment.categoryPopup.isShowing()) {
            this.fragment.categoryPopup.dismiss();
        }
        if (this.fragment.difficultyPopup != null && this.fragment.difficultyPopup.isShowing()) {
            this.fragment.difficultyPopup.dismiss();
        }
        return false;
    }
}
