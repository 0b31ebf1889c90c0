package fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes whichever of the fragment's category and difficulty popups is showing when a touch
 * reaches the view it is attached to.
 */
class YueLiPopupTouchListener implements View.OnTouchListener {
    final YueLiFragment fragment;

    YueLiPopupTouchListener(YueLiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each popup is null-checked before isShowing(), so a touch before that popup exists
        // simply skips it.
        if (fragment.categoryPopup != null && fragment.categoryPopup.isShowing()) {
            fragment.categoryPopup.dismiss();
        }
        if (fragment.difficultyPopup != null && fragment.difficultyPopup.isShowing()) {
            fragment.difficultyPopup.dismiss();
        }
        // Returning false leaves the event unconsumed, so the touched view still receives it.
        return false;
    }
}
