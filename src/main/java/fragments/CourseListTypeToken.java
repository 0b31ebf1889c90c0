package fragments;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.NewCourse;

import java.util.List;

/**
 * Captures the generic type List<NewCourse> so that Gson can build a typed list through getType().
 */
class CourseListTypeToken extends TypeToken<List<NewCourse>> {
    final CourseListResponseListener listener;

    CourseListTypeToken(CourseListResponseListener listener) {
        this.listener = listener;
    }
}
