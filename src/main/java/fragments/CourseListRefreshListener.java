package fragments;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixrotra.Constants;

/**
 * On a pull-to-refresh gesture, asks the YueLi fragment to reload its courses from the
 * newCourseCenterList endpoint under the configured base path.
 */
class CourseListRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    final YueLiFragment fragment;

    CourseListRefreshListener(YueLiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        fragment.loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");
    }
}
