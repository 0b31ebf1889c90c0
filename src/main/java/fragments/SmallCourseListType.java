/*
 * Gson type token that makes getType() return List<SmallCourse>; it keeps the
 * StudyStudyResponseListener that created it.
 */
package fragments;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.SmallCourse;

import java.util.List;

class SmallCourseListType extends TypeToken<List<SmallCourse>> {


    final StudyStudyResponseListener owner;

    SmallCourseListType(StudyStudyResponseListener owner) {
        this.owner = owner;
    }
}
