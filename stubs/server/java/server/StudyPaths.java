// Paths of the replacement server (see StubServer) for the study tab: the user's subjects and
// courses, a subject's course for sale, the free level test.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import static server.StubServer.json;

public class StudyPaths {

    /** The keys of a free-test question (YueLiFree) that the app reads; "" when a seed leaves one out. */
    private static final String[] QUESTION_KEYS = {"title_id", "title_type", "title_theme_text", "title_theme_annex_url",
            "needbzy", "rightAnswer", "ansText1", "ansText2", "ansText3", "ansURL1", "ansURL2", "ansURL3",
            "quesUrl1", "quesUrl2", "quesUrl3"};

    static class Data {
        Map<String, String>[] freeQuestions;
    }

    static void register(StubServer server) {
        Data data = StubServer.data("study", Data.class);

        // userId ("0" when logged out), typeId (11 练耳): the free level test of that type.
        server.route("/question/ZJfreeQuestion.do", req -> {
            JsonArray results = new JsonArray();
            for (Map<String, String> q : data.freeQuestions) {
                if (q.get("typeId").equals(req.param("typeId", ""))) {
                    JsonObject o = new JsonObject();
                    for (String key : QUESTION_KEYS) {
                        String value = q.containsKey(key) ? q.get(key) : "";
                        o.addProperty(key, key.toLowerCase().contains("url") ? server.absolute(value) : value);
                    }
                    results.add(o);
                }
            }
            return json("results", results);
        });
    }
}
