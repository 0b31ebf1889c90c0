/*
 * Touch callback that closes VideoCourseFragment's category and difficulty popups when they are
 * open. It returns false, so the touched view still handles the event itself.
 */
package fragments;

import android.view.MotionEvent;
import android.view.View;

class VideoCourseTouchListener implements View.OnTouchListener {


    final VideoCourseFragment fragment;

    VideoCourseTouchListener(VideoCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The null checks cover popups that have not been created yet.
        if (fragment.categoryPopup != null && fragment.categoryPopup.isShowing()) {
            fragment.categoryPopup.dismiss();
        }
        if (fragment.difficultyPopup != null && fragment.difficultyPopup.isShowing()) {
            fragment.difficultyPopup.dismiss();
        }
        return false;
    }
}
