package fragments;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixrotra.Constants;

/**
 * On a pull-to-refresh gesture, asks the course fragment to reload from the
 * queryAllPackageByCondition endpoint under the configured base path.
 */
class PackageRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    final YueLiCourseFragment fragment;

    PackageRefreshListener(YueLiCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        fragment.loadCourses(Constants.USING_LIBRARY + "/showPackage/queryAllPackageByCondition");
    }
}
