/*
 * Gson type token whose fixed type argument makes getType() return List<University_University>; it
 * keeps the UniversityThrough that created it.
 */
package fragments;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.University_University;

import java.util.List;

class UniversityListType extends TypeToken<List<University_University>> {

    final UniversityThrough fragment;

    UniversityListType(UniversityThrough universityThrough) {
        fragment = universityThrough;
    }
}
