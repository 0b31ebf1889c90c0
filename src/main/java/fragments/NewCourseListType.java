/*
 * Gson type token that makes getType() return List<NewCourse>; it keeps the VideoResponseListener
 * that created it.
 */
package fragments;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.NewCourse;

import java.util.List;

class NewCourseListType extends TypeToken<List<NewCourse>> {


    final VideoResponseListener owner;

    NewCourseListType(VideoResponseListener owner) {
        this.owner = owner;
    }
}
