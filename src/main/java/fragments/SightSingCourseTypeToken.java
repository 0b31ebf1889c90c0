/*
 * Gson type token for List<NewCourseCenter>; as a subclass it keeps the element type despite
 * erasure.
 */
package fragments;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.NewCourseCenter;

import java.util.List;

class SightSingCourseTypeToken extends TypeToken<List<NewCourseCenter>> {
	final SightSingCourseLoadHandler owner;
	SightSingCourseTypeToken(SightSingCourseLoadHandler handler){
		owner=handler;
	}
}
