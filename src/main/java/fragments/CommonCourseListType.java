/*
 * Gson type token whose fixed type argument makes getType() return List<CommonCourse>; it keeps
 * the StudySubject that created it.
 */
package fragments;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.CommonCourse;

import java.util.List;

class CommonCourseListType extends TypeToken<List<CommonCourse>> {

    final StudySubject fragment;

    CommonCourseListType(StudySubject studySubject) {
        fragment = studySubject;
    }
}
