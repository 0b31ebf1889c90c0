/*
 * Pull-to-refresh callback for VideoCourseFragment's grid. It has a single callback for either
 * pull direction, and each refresh reloads courses from the fixed package-query path under
 * Constants.USING_LIBRARY.
 */
package fragments;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixrotra.Constants;

class VideoCoursePullListener implements PullToRefreshBase.OnRefreshListener<GridView> {


    final VideoCourseFragment fragment;

    VideoCoursePullListener(VideoCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        fragment.loadCourses(Constants.USING_LIBRARY + "/showPackage/queryAllPackageByCondition");
    }
}
