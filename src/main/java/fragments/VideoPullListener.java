/*
 * Pull-to-refresh callback for VideoFragment's grid that reloads courses from the fixed
 * new-course-center path under Constants.USING_LIBRARY on each refresh.
 */
package fragments;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixrotra.Constants;

class VideoPullListener implements PullToRefreshBase.OnRefreshListener<GridView> {

    final VideoFragment fragment;

    VideoPullListener(VideoFragment videoFragment) {
        fragment = videoFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        fragment.loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");
    }
}
