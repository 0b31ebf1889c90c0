package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixrotra.Constants;
import com.ixrotra.activitys.DetailPayCourseActivity;
import com.ixrotra.bean.NewCourseCenter;

/**
 * What the course center's store tabs do alike: their grid, their filter popups and the package
 * detail a tap opens.
 */
final class CourseCenterTabs {

    private CourseCenterTabs() {
    }

    /** Every store tab loads its packages here, filtered by userId, subjectId, classify, degree. */
    static String url() {
        return Constants.USING_LIBRARY + "/showPackage/queryAllPackageByCondition";
    }

    /** Pull from the top only, with the study grids' labels. */
    static void setupGrid(PullToRefreshGridView grid, PullToRefreshBase.OnRefreshListener<GridView> refresh,
                          AdapterView.OnItemClickListener click) {
        grid.setOnItemClickListener(click);
        grid.setShowIndicator(false);
        grid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        grid.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        grid.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        grid.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
        grid.setOnRefreshListener(refresh);
    }

    /** A focusable full-width popup over {@code content}, whose option views all go to {@code click}. */
    static PopupWindow popup(View content, View.OnTouchListener touch, View.OnClickListener click, int... options) {
        content.setOnTouchListener(touch);
        for (int id : options) {
            content.findViewById(id).setOnClickListener(click);
        }
        return new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /** Closes {@code other}; opens {@code popup} below {@code anchor}, or closes it when it is open. */
    static void toggle(PopupWindow popup, PopupWindow other, View anchor) {
        if (other != null && other.isShowing()) {
            other.dismiss();
        }
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            popup.showAsDropDown(anchor, 0, 0);
        }
    }

    static void dismiss(PopupWindow... popups) {
        for (PopupWindow p : popups) {
            if (p != null && p.isShowing()) {
                p.dismiss();
            }
        }
    }

    /** Opens the package's detail, where it is bought or studied. */
    static void openDetail(Fragment fragment, NewCourseCenter course) {
        Intent intent = new Intent(fragment.getActivity(), DetailPayCourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Course", course);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
