/*
 * Touch callback that closes YueLiCourseFragment's category and difficulty popups when either is
 * showing. It returns false so the touch still reaches the view's own handling.
 */
package fragments;

import android.view.MotionEvent;
import android.view.View;

class YueLiCourseTouchListener implements View.OnTouchListener {


    final YueLiCourseFragment fragment;

    YueLiCourseTouchListener(YueLiCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.categoryPopup != null && fragment.categoryPopup.isShowing()) {
            fragment.categoryPopup.dismiss();
        }
        if (fragment.difficultyPopup != null && fragment.difficultyPopup.isShowing()) {
            fragment.difficultyPopup.dismiss();
        }
        return false;
    }
}
