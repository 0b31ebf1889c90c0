/*
 * Gson type token for a list of CommonCourse; it is a subclass so the generic element type
 * survives erasure.
 */
package fragments;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.CommonCourse;

import java.util.List;

class PianoImproveCourseTypeToken extends TypeToken<List<CommonCourse>> {
	final PianoImprove owner;
	PianoImproveCourseTypeToken(PianoImprove fragment){
		owner=fragment;
	}
}
