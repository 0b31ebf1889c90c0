/*
 * Gson type token that makes getType() return List<Courses>; it keeps the ArtExamResponseListener
 * that created it.
 */
package fragments;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.Courses;

import java.util.List;

class CoursesListType extends TypeToken<List<Courses>> {


    final ArtExamResponseListener owner;

    CoursesListType(ArtExamResponseListener owner) {
        this.owner = owner;
    }
}
