// Paths of the replacement server (see StubServer) for the study tab: the user's subjects, packages
// and courses, a class's course for sale, the free level test.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.json;

/**
 * A user owns the packages of the store's catalogue (Store.packages) that they bought (Store.orders,
 * OrderPaths), and the practice catalogue's courses of those packages. The subject lists show what
 * is still valid; the course list also shows what ran out, with its renewal.
 */
public class StudyPaths {

    /** The keys of a free-test question (YueLiFree) that the app reads; "" when a seed leaves one out. */
    private static final String[] QUESTION_KEYS = {"title_id", "title_type", "title_theme_text", "title_theme_annex_url",
            "needbzy", "rightAnswer", "ansText1", "ansText2", "ansText3", "ansURL1", "ansURL2", "ansURL3",
            "quesUrl1", "quesUrl2", "quesUrl3"};

    static class Data {
        Map<String, Map<String, String>> classes;
        List<Map<String, String>> freeQuestions;
    }

    /** {@code practice}: the catalogue PracticePaths serves. */
    static void register(StubServer server, PracticePaths.Catalogue practice) {
        Store store = server.store;
        Data data = StubServer.data("study", Data.class);

        // uid: one entry per subject of the user's valid packages, in catalogue order.
        server.route("/courseCenter/smallCourseList.do", req -> {
            Map<String, JsonObject> subjects = new LinkedHashMap<>();
            for (CoursePackage p : store.packages.values()) {
                if (!subjects.containsKey(p.cla_id) && store.bought(req.param("uid", ""), p.pac_id)) {
                    subjects.put(p.cla_id, json("baseClassifyId", p.cla_id, "classifyId", p.cla_id, "classifyId2", p.cla_id,
                            "name", p.cla_name, "parentName", "", "parentImg", p.picture,
                            "imgurl", p.picture, "isShow", "1", "status", "1",
                            "wordoverview", p.summany, "videooverview", p.video_url));
                }
            }
            return json("result", subjects.values());
        });

        // userId, subjectId, classify, degree ("" for all): the user's valid packages of the subject.
        server.route("/courseCenter/newCourseCenterList.do", req -> {
            String user = req.param("userId", "");
            JsonArray course = new JsonArray();
            for (CoursePackage p : store.packages.values()) {
                if (p.cla_id.equals(req.param("subjectId", "")) && StorePaths.matches(req.param("classify", ""), p.subClassify)
                        && StorePaths.matches(req.param("degree", ""), p.degree) && store.bought(user, p.pac_id)) {
                    Order o = order(store, user, p.pac_id);
                    course.add(json("pacId", p.pac_id, "pacName", p.name, "photo", p.photo,
                            "photo2", p.picture, "claId", p.cla_id, "claName", p.cla_name,
                            "classifyId", p.subClassify, "classifyName", p.subClassifyName, "degreeId", p.degree,
                            "degreeName", p.degreeName, "degreeName2", p.degreeName, "video_url", p.video_url,
                            "freeVideo", p.video_url, "score", "0", "course_validity", day(o.timeout),
                            "createTime", day(o.orderTime)));
                }
            }
            return json("course", course);
        });

        // uid, count, course_max_id, course_min_id ("0": no bound): the courses of every package the
        // user bought, with validity and progress; the one visited last (else the first) is
        // course_property "1"; "pack" holds the renewal of each package that ran out.
        server.route("/courseCenter/courseCenterList.do", req -> {
            String uid = req.param("uid", "");
            long max = Long.parseLong(req.param("course_max_id", "0"));
            long min = Long.parseLong(req.param("course_min_id", "0"));
            int count = Integer.parseInt(req.param("count", "100"));
            List<JsonObject> courses = new ArrayList<>();
            JsonArray pack = new JsonArray();
            String current = lastVisit(store, uid);
            for (Map<String, String> c : practice.courses) {
                long id = Long.parseLong(c.get("course_id"));
                Order o = order(store, uid, c.get("pac_id"));
                CoursePackage p = store.packages.get(c.get("pac_id"));
                if (o == null || p == null || max > 0 && id >= max || min > 0 && id <= min || courses.size() == count) {
                    continue;
                }
                courses.add(json("course_id", c.get("course_id"), "pac_id", c.get("pac_id"), "course_name", c.get("course_name"),
                        "course_type", c.get("course_type"), "course_url", p.picture,
                        "videoURL", p.video_url, "course_validity", day(o.timeout),
                        "course_progress", String.valueOf(progress(store, practice, uid, c.get("course_id"))),
                        "course_property", "0", "showName", c.get("course_name")));
                if (o.timeout < System.currentTimeMillis()) {
                    pack.add(json("orderId", o.orderId, "oldOrderId", o.oldOrderId, "pacId", o.pacId, "name", o.name,
                            "pname", o.name, "price", o.price, "renewPrice", o.price, "orderSum", o.price,
                            "photo", o.photo, "timeout", json("time", o.timeout)));
                }
            }
            JsonObject chosen = courses.isEmpty() ? null : courses.get(0);
            for (JsonObject c : courses) {
                if (c.get("course_id").getAsString().equals(current)) {
                    chosen = c;
                }
            }
            if (chosen != null) {
                chosen.addProperty("course_property", "1");
            }
            return json("course", courses, "pack", pack);
        });

        // claname (a class code of data/study.json), uid when logged in: the class's packages for
        // sale, buyStatus 1 for those the user holds.
        server.route("/courseCenter/classCourseList.do", req -> {
            Map<String, String> cls = data.classes.get(req.param("claname", ""));
            JsonArray results = new JsonArray();
            for (CoursePackage p : store.packages.values()) {
                if (cls != null && p.cla_id.equals(cls.get("cla_id")) && StorePaths.matches(cls.getOrDefault("subClassify", ""), p.subClassify)) {
                    results.add(json("pacId", Integer.valueOf(p.pac_id), "name", p.name, "price", new BigDecimal(p.price),
                            "summany", p.summany, "teachtarget", p.teachtarget, "photo", p.photo,
                            "freeVideoURL", p.video_url,
                            "buyStatus", store.bought(req.param("uid", ""), p.pac_id) ? 1 : 0));
                }
            }
            return json("results", results);
        });

        // userId ("0" when logged out), typeId (11 练耳): the free level test of that type.
        server.route("/question/ZJfreeQuestion.do", req -> PracticePaths.results(server,
                PracticePaths.select(data.freeQuestions, "typeId", req.param("typeId", "")), QUESTION_KEYS));
    }

    /** The user's latest paid first purchase of the package (renewals extend it), or null. */
    private static Order order(Store store, String uid, String pacId) {
        Order found = null;
        for (Order o : store.orders.values()) {
            if (o.paid && !o.deleted && o.oldOrderId.isEmpty() && o.userId.equals(uid) && o.pacId.equals(pacId)) {
                found = o;
            }
        }
        return found;
    }

    /** The course the user visited last (/record/addRecord.do), "" when none. */
    private static String lastVisit(Store store, String uid) {
        String course = "";
        for (Map<String, String> v : store.visits) {
            if (v.get("uid").equals(uid)) {
                course = v.get("course_id");
            }
        }
        return course;
    }

    /** Finished sections of the course in percent (0 when it has none). */
    private static int progress(Store store, PracticePaths.Catalogue c, String uid, String courseId) {
        int all = 0;
        int done = 0;
        for (Map<String, String> chapter : PracticePaths.select(c.chapters, "course_id", courseId)) {
            for (Map<String, String> unit : PracticePaths.select(c.units, "course_type_plate_id", chapter.get("course_type_plate_id"))) {
                for (Map<String, String> s : PracticePaths.select(c.sections, "course_type_theme_id", unit.get("course_type_theme_id"))) {
                    all++;
                    done += PracticePaths.finished(store, uid, s.get("course_type_section_id")) ? 1 : 0;
                }
            }
        }
        return all == 0 ? 0 : done * 100 / all;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
