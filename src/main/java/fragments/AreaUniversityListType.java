/*
 * Gson type token whose fixed type argument makes getType() return List<Area_University>; it keeps
 * the UniversityThrough that created it.
 */
package fragments;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.Area_University;

import java.util.List;

class AreaUniversityListType extends TypeToken<List<Area_University>> {

    final UniversityThrough fragment;

    AreaUniversityListType(UniversityThrough universityThrough) {
        fragment = universityThrough;
    }
}
