package fragments;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.XuFeiCourse;

import java.util.List;

/**
 * Captures the generic type List<XuFeiCourse> so that Gson can build a typed list through
 * getType().
 */
class XuFeiCourseTypeToken extends TypeToken<List<XuFeiCourse>> {
    final ArtExamResponseListener owner;

    XuFeiCourseTypeToken(ArtExamResponseListener owner) {
        this.owner = owner;
    }
}
