/*
 * Builds the 学习 sub-page's scrollable tab strip and pager. On every resume it posts the current
 * user id to smallCourseList.do, and StudyStudyResponseListener and StudyStudyErrorListener take
 * the reply. The fragments list, pager adapter and views are package-private so those helpers can
 * reach them.
 */
package fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.appliaciton.App;
import com.ixrotra.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习页面的“学习”子页：艺考课程，加上账号拥有的各小课（乐理、视唱、视频讲义、练耳）各一个标签页
 */
public class StudyStudyFragment extends Fragment {

    /**
     * Holds BaseFragment pages, each of which supplies a getTitle.
     */
    List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    PagerAdapter pagerAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_study, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout_studyStudyFragment);
        // Scrollable mode lets the strip hold more tabs than fit across the screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager_studyStudyFragment);
        return view;
    }

    /** 回到页面时按当前账号重新加载，登录或购买后的小课随即显示 */
    @Override
    public void onResume() {
        super.onResume();
        // 账号拥有的小课
        VolleyUtils.getQueue(getActivity().getApplicationContext()).add(new StringRequest(Request.Method.POST,
                Constants.USING_LIBRARY + "/courseCenter/smallCourseList.do",
                new StudyStudyResponseListener(this), new StudyStudyErrorListener(this)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // App.user_id is read when Volley builds the request body, not when the request is
                // created, so a login before sending is included.
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", App.user_id);
                return map;
            }
        });
    }
}
