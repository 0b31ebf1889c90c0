/*
 * Captures List<NewCourse> for Gson so LianErResponseListener can parse the course array into
 * typed beans.
 */
package fragments;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.NewCourse;

import java.util.List;

class NewCourseListToken extends TypeToken<List<NewCourse>> {
    final LianErResponseListener listener;

    NewCourseListToken(LianErResponseListener listener) {
        this.listener = listener;
    }
}
