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
        // Any touch action closes whichever of the two popups is showing.
        if (fragment.firstPopup != null && fragment.firstPopup.isShowing()) {
            fragment.firstPopup.dismiss();
        }
        if (fragment.secondPopup != null && fragment.secondPopup.isShowing()) {
            fragment.secondPopup.dismiss();
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
