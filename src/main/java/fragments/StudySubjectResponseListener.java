/*
 * Volley success callback that stores the list StudySubject parses from the reply as its
 * courseList. Only while the fragment is added does it call showCourses(0).
 */
package fragments;

import com.android.volley.Response;

class StudySubjectResponseListener implements Response.Listener {

    final StudySubject fragment;

    StudySubjectResponseListener(StudySubject studySubject) {
        fragment = studySubject;
    }

    @Override
    public void onResponse(Object response) {
        applySubjects((String) response);
    }

    public void applySubjects(String s) {
        fragment.courseList = fragment.parseCourses(s);
        if (fragment.isAdded()) {
            fragment.showCourses(0);
        }
    }
}
