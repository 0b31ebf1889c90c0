/*
 * Each pull-down on the GridView makes the fragment reload its courses from the showPackage query
 * path appended to Constants.USING_LIBRARY.
 */
package fragments;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixrotra.Constants;

class LianErCourseRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    final LianErCourseFragment fragment;

    LianErCourseRefreshListener(LianErCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        this.fragment.loadCourses(Constants.USING_LIBRARY + "/showPackage/queryAllPackageByCondition");
    }
}
