/*
 * Each pull-down on the ListView makes the fragment reload its courses from the course-center list
 * path appended to Constants.USING_LIBRARY, so the base address comes from one constant.
 */
package fragments;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixrotra.Constants;

class ArtExamRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ArtExamFragment fragment;

    ArtExamRefreshListener(ArtExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        this.fragment.loadCourses(Constants.USING_LIBRARY + "/courseCenter/courseCenterList.do");
    }
}
