package fragments;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.University_University;

import java.util.List;

/**
 * Captures the generic type List<University_University> so that Gson can build a typed list
 * through getType().
 */
class UniversityListTypeToken extends TypeToken<List<University_University>> {
    final ArtExamHeadline headline;

    UniversityListTypeToken(ArtExamHeadline headline) {
        this.headline = headline;
    }
}
