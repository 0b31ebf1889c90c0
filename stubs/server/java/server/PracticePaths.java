// Paths of the replacement server (see StubServer) for practice and tests: the course catalogue of
// data/practice.json (chapters, units, sections, questions), visits, completion records and scores.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PracticePaths {

    /** data/practice.json; StudyPaths reads its courses, chapters, units and sections too. */
    public static class Catalogue {
        public List<Map<String, String>> courses, chapters, units, sections;
        public List<JsonObject> questions;
    }

    /** A question's fields as the app reads them (camelCase for Gson), "" when the data leaves one out. */
    static final String[] FIELDS = {"rightAnswer", "title_type", "title_theme_text", "needbzy", "title_theme_annex_url",
            "quesUrl1", "quesUrl2", "quesUrl3", "ansURL1", "ansURL2", "ansURL3", "ansURL4", "ansText1", "ansText2",
            "ansText3", "ansText4", "answerHidden", "questionHidden1", "questionHidden2", "heardTxt"};

    /** Registers the paths and gives the catalogue they serve. */
    static Catalogue register(StubServer server) {
        Catalogue c = StubServer.data("practice", Catalogue.class);
        Store store = server.store;
        server.route("/courseCenter/courseCenterChapter.do", req -> results(server,
                select(c.chapters, "course_id", req.param("course_id")), "course_type_plate_id", "course_type_plate_name", "video_url"));
        server.route("/courseCenter/courseCenterUnit.do", req -> results(server,
                select(c.units, "course_type_plate_id", req.param("course_type_plate_id")), "course_type_theme_id", "course_type_theme_name"));
        // A section is finished once the user posted its completion record; the first section, and
        // each one after a finished section, is open.
        server.route("/courseCenter/courseCenterSection", req -> {
            List<JsonObject> rows = new ArrayList<>();
            boolean open = true;
            for (Map<String, String> s : select(c.sections, "course_type_theme_id", req.param("unitId"))) {
                boolean finished = finished(store, req.param("uid", ""), s.get("course_type_section_id"));
                rows.add(StubServer.json("course_type_section_id", s.get("course_type_section_id"),
                        "course_type_section_name", s.get("course_type_section_name"),
                        "course_type_section_finished", finished ? "1" : "0", "course_type_section_enabled", open ? "1" : "0"));
                open = finished;
            }
            return StubServer.json("results", rows);
        });
        server.route("/question/getTestQuestion.do", req -> {
            String section = req.param("course_type_point_id", "");
            store.lastSection.put(req.param("uid", ""), section);
            return questions(server, c, "s" + section, "");
        });
        // The record names no section: it is the one whose questions the user fetched last.
        server.route("/comleteRecord/insertComleteRecord.do", req -> {
            String uid = req.param("uid", "");
            String section = store.lastSection.get(uid);
            boolean ok = section != null && "1".equals(req.param("code"));
            if (ok) {
                store.completions.add(row("uid", uid, "course_type_point_id", section,
                        "studyTestType", req.param("studyTestType", ""), "status", req.param("status", ""), "time", Store.now()));
            }
            return StubServer.json("ifsuc", ok);
        });
        server.route("/question/getQuestionByPacId.do", req -> questions(server, c,
                "p" + req.param("pacId", "") + "-" + req.param("studyTestType", "1"), ""));
        server.route("/question/getQuestions", req -> {
            String theme = req.param("course_type_theme_id", "");
            return questions(server, c, "t" + theme, theme);
        });
        server.route("/question/getFreeAudition.do", req -> questions(server, c, "free", ""));
        server.route("/test/insertScore.do", req -> {
            store.scores.add(row("uid", req.param("uid", ""), "course_type_theme_id", req.param("course_type_theme_id", ""),
                    "test_score", req.param("test_score", "0"), "test_type", req.param("test_type", ""), "time", Store.now()));
            return StubServer.json("ifsuc", true);
        });
        server.route("/question/getCompositeScord.do", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (Map<String, String> chapter : select(c.chapters, "course_id", req.param("course_id"))) {
                for (Map<String, String> u : select(c.units, "course_type_plate_id", chapter.get("course_type_plate_id"))) {
                    String theme = u.get("course_type_theme_id");
                    rows.add(StubServer.json("course_type_theme_id", theme, "course_type_theme_name", u.get("course_type_theme_name"),
                            "course_type_theme_enabled", u.get("test"), "course_type_theme_evaluation", grade(store, req.param("uid", ""), theme)));
                }
            }
            return StubServer.json("results", rows);
        });
        server.route("/record/addRecord.do", req -> {
            store.visits.add(row("uid", req.param("uid", ""), "course_id", req.param("course_id", ""), "time", Store.now()));
            return StubServer.json("ifsuc", true);
        });
        server.route("/getContentBySource", req -> {
            List<Map<String, String>> found = select(c.chapters, "course_type_plate_id", req.param("course_type_plate_id"));
            if (found.isEmpty()) {
                req.status(404);
                return StubServer.json("status", "404", "msg", "no such chapter");
            }
            Map<String, String> chapter = found.get(0);
            return StubServer.json("courseTypePlateTeachtarget", or(chapter.get("teachtarget")),
                    "courseTypePlateUrl", server.absolute(chapter.get("video_url")), "oneOnOneBuyStatus", "0",
                    "oneOnOneCourseId", "", "oneOnOneCourseSurplusDate", "", "oneOnOneCourseSurplusTimes", "0");
        });
        return c;
    }

    /**
     * The grade code of the user's stored scores (each 0 to 5) for a theme: "0" with none; else by
     * their mean, 5 gives "1" (A+) and each half point less one step more, down to "9" (C-) at 1;
     * below that "10" (D).
     */
    static String grade(Store store, String uid, String theme) {
        int n = 0;
        double sum = 0;
        for (Map<String, String> s : store.scores) {
            if (s.get("uid").equals(uid) && s.get("course_type_theme_id").equals(theme)) {
                n++;
                sum += Double.parseDouble(s.get("test_score"));
            }
        }
        return n == 0 ? "0" : String.valueOf(Math.min(10, 1 + Math.round((5 - sum / n) * 2)));
    }

    static boolean finished(Store store, String uid, String section) {
        for (Map<String, String> r : store.completions) {
            if (r.get("uid").equals(uid) && r.get("course_type_point_id").equals(section)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The questions of one set in catalogue order, under both the camelCase names that Gson fills
     * the beans by and the upper-case names that the practice screen reads.
     */
    static JsonObject questions(StubServer server, Catalogue c, String set, String theme) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < c.questions.size(); i++) {
            JsonObject q = c.questions.get(i);
            boolean in = false;
            for (JsonElement s : q.getAsJsonArray("sets")) {
                in |= s.getAsString().equals(set);
            }
            if (!in) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String f : FIELDS) {
                String v = q.has(f) ? server.absolute(q.get(f).getAsString()) : "";
                o.addProperty(f, v);
                o.addProperty(f.equals("title_theme_annex_url") ? "ANNEX_URL" : f.equals("heardTxt") ? "HEADRTXT" : f.toUpperCase(), v);
            }
            o.addProperty("title_id", String.valueOf(i + 1));
            o.addProperty("TITLE_THEME_ID", theme);
            list.add(o);
        }
        return StubServer.json("results", list);
    }

    static JsonObject results(StubServer server, List<Map<String, String>> rows, String... keys) {
        List<JsonObject> list = new ArrayList<>();
        for (Map<String, String> r : rows) {
            JsonObject o = new JsonObject();
            for (String k : keys) {
                o.addProperty(k, server.absolute(or(r.get(k))));
            }
            list.add(o);
        }
        return StubServer.json("results", list);
    }

    static List<Map<String, String>> select(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> r : rows) {
            if (r.get(key).equals(value)) {
                found.add(r);
            }
        }
        return found;
    }

    static Map<String, String> row(String... pairs) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put(pairs[i], pairs[i + 1]);
        }
        return m;
    }

    static String or(String value) {
        return value == null ? "" : value;
    }
}
