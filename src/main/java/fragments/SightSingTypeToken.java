/*
 * Gson type token for List<NewCourse>, a subclass that keeps the element type.
 */
package fragments;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.NewCourse;

import java.util.List;

class SightSingTypeToken extends TypeToken<List<NewCourse>> {
	final SightSingLoadHandler owner;
	SightSingTypeToken(SightSingLoadHandler handler){
		owner=handler;
	}
}
