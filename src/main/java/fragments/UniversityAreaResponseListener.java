/*
 * Volley success callback that replaces UniversityThrough's areaList with the list the fragment
 * parses from the reply, then passes that same list to areaView for display.
 */
package fragments;

import com.android.volley.Response;

class UniversityAreaResponseListener implements Response.Listener {


    final UniversityThrough fragment;

    UniversityAreaResponseListener(UniversityThrough universityThrough) {
        fragment = universityThrough;
    }

    @Override
    public void onResponse(Object response) {
        applyAreaData((String) response);
    }

    /**
     * 应用区域的数据
     */
    public void applyAreaData(String s) {
        fragment.areaList = fragment.parseAreas(s);
        fragment.areaView.setData(fragment.areaList);
    }
}
