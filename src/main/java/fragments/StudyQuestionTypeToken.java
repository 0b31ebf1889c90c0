/*
 * Gson type token for List<Question_Study>, a subclass that keeps the element type.
 */
package fragments;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.Question_Study;

import java.util.List;

class StudyQuestionTypeToken extends TypeToken<List<Question_Study>> {
	final StudyQuestionLoadHandler owner;
	StudyQuestionTypeToken(StudyQuestionLoadHandler handler){
		owner=handler;
	}
}
