/*
 * Builds StudyStudyFragment's tab pages from a reply that lists the account's small courses. It
 * refills the fragment's shared page list, always starting with an ArtExamFragment. It then adds
 * one page for each recognised course name, installs a new pager adapter and links the tab layout
 * to the pager.
 */
package fragments;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotra.adapters.MyShopingPagerAdapter;
import com.ixrotra.bean.SmallCourse;
import com.ixrotra.utils.MyLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StudyStudyResponseListener implements Response.Listener {


    final StudyStudyFragment fragment;

    StudyStudyResponseListener(StudyStudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        parseSmallCourses((String) response);
    }

    public void parseSmallCourses(String s) {
        // Cleared and refilled on every reply, so no page from an earlier reply remains.
        fragment.fragments.clear();
        MyLog.d("ttt", "账号拥有的小课返回的数据" + s);
        fragment.fragments.add(new ArtExamFragment());
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (!jsonObject.equals("")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                TypeToken<List<SmallCourse>> typeToken = new SmallCourseListType(this);
                Gson gson = new Gson();
                List<SmallCourse> smallCourses = gson.fromJson(jsonArray.toString(), typeToken.getType());
                int size = smallCourses.size();
                MyLog.d("ttt", "解析后的size大小" + size);
                for (int i = 0; i < size; i++) {
                    SmallCourse smallCourse = smallCourses.get(i);
                    // Names other than the four listed add no page, and a name listed twice adds
                    // two pages; a reply naming "视唱" and then "乐理" gives the pages ArtExam,
                    // SightSing and YueLi.
                    switch (smallCourse.getName()) {
                        case "乐理":
                            fragment.fragments.add(new YueLiFragment());
                            break;
                        case "视唱":
                            fragment.fragments.add(new SightSingFragment());
                            break;
                        case "视频讲义":
                            fragment.fragments.add(new VideoFragment());
                            break;
                        case "练耳":
                            fragment.fragments.add(new LianErFragment());
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Also runs after a JSONException, so a reply without a "result" array still gets a pager
        // that holds only the ArtExamFragment page.
        fragment.pagerAdapter = new MyShopingPagerAdapter(fragment.getChildFragmentManager(), fragment.fragments);
        fragment.viewPager.setAdapter(fragment.pagerAdapter);
        // Tabs are built from the adapter that was just set, so this call must follow setAdapter.
        fragment.tabLayout.setupWithViewPager(fragment.viewPager);
    }
}
