package fragments;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.NewCourseCenter;

import java.util.List;

/**
 * Captures the generic type List<NewCourseCenter> so that Gson can build a typed list through
 * getType().
 */
class CourseCenterTypeToken extends TypeToken<List<NewCourseCenter>> {
    final CourseCenterResponseListener listener;

    CourseCenterTypeToken(CourseCenterResponseListener listener) {
        this.listener = listener;
    }
}
