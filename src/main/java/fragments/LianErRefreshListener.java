/*
 * Each pull-down on the GridView makes LianErFragment reload from the newCourseCenterList path
 * under Constants.USING_LIBRARY, the same path YueLiFragment and VideoFragment load from.
 */
package fragments;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixrotra.Constants;

class LianErRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    final LianErFragment fragment;

    LianErRefreshListener(LianErFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        this.fragment.loadCourses(Constants.USING_LIBRARY + "/courseCenter/newCourseCenterList.do");
    }
}
