/*
 * Gson type token whose fixed type argument makes getType() return List<NewCourseCenter>; it keeps
 * the listener that created it.
 */
package fragments;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.NewCourseCenter;

import java.util.List;

class NewCourseCenterListType extends TypeToken<List<NewCourseCenter>> {


    final VideoCourseResponseListener owner;

    NewCourseCenterListType(VideoCourseResponseListener owner) {
        this.owner = owner;
    }
}
