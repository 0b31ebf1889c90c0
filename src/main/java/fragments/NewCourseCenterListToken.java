/*
 * Captures List<NewCourseCenter> for Gson so the package-course listener can parse its result
 * array into typed beans.
 */
package fragments;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.NewCourseCenter;

import java.util.List;

class NewCourseCenterListToken extends TypeToken<List<NewCourseCenter>> {
    final LianErCourseResponseListener listener;

    NewCourseCenterListToken(LianErCourseResponseListener listener) {
        this.listener = listener;
    }
}
