/*
 * Pull-to-refresh listener on the course grid that asks the owner to reload from the package query
 * endpoint under Constants.USING_LIBRARY; the load handler ends the refresh.
 */
package fragments;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.ixrotra.Constants;

class SightSingCourseRefreshListener implements OnRefreshListener<GridView> {
	final SightSingCourseFragment owner;
	
	SightSingCourseRefreshListener(SightSingCourseFragment fragment){
		owner=fragment;
	}
	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// 获取新课堂课程列表
		owner.loadCourses(Constants.USING_LIBRARY+"/showPackage/queryAllPackageByCondition");
	}
}
