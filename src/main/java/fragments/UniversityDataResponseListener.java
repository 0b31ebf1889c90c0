/*
 * Volley success callback that replaces UniversityThrough's universityList with the list the
 * fragment parses from the reply, then hands that same list to universityView.
 */
package fragments;

import com.android.volley.Response;

class UniversityDataResponseListener implements Response.Listener {

    final UniversityThrough fragment;

    UniversityDataResponseListener(UniversityThrough universityThrough) {
        fragment = universityThrough;
    }

    @Override
    public void onResponse(Object response) {
        applyUniversityData((String) response);
    }

    public void applyUniversityData(String s) {
        fragment.universityList = fragment.parseUniversities(s);
        fragment.universityView.setData(fragment.universityList);
    }
}
