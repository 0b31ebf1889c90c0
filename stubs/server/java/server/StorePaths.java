// Course store paths of the replacement server (see StubServer): the packages by subject and the free-audition list.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static server.StubServer.json;

/** Packages come from data/store.json; a package shows buyStatus "1" to a user who bought it (Store.bought). */
public class StorePaths {

    static class Data {
        CoursePackage[] packages;
    }

    static void register(StubServer server) {
        Store store = server.store;
        for (CoursePackage p : StubServer.<Data>data("store", Data.class).packages) {
            p.photo = server.absolute(p.photo);
            p.picture = server.absolute(p.picture);
            p.video_url = server.absolute(p.video_url);
            store.packages.put(p.pac_id, p);
        }

        // userId ("" when logged out), subjectId, classify, degree; a blank filter takes all.
        server.route("/showPackage/queryAllPackageByCondition", req -> {
            String userId = req.param("userId", "");
            JsonArray result = new JsonArray();
            for (CoursePackage p : store.packages.values()) {
                if (matches(req.param("subjectId", ""), p.cla_id) && matches(req.param("classify", ""), p.subClassify)
                        && matches(req.param("degree", ""), p.degree)) {
                    result.add(shown(store, p, userId));
                }
            }
            return json("result", result);
        });

        // userId: the packages open to a free audition, in the same shape.
        server.route("/showPackage/queryFreeAuditionPackage", req -> {
            String userId = req.param("userId", "");
            JsonArray result = new JsonArray();
            for (CoursePackage p : store.packages.values()) {
                if (p.freeAudition) {
                    result.add(shown(store, p, userId));
                }
            }
            return json("result", result);
        });
    }

    /** A blank filter matches everything. */
    static boolean matches(String wanted, String value) {
        return wanted.isEmpty() || wanted.equals(value);
    }

    private static JsonObject shown(Store store, CoursePackage p, String userId) {
        JsonObject o = StubServer.GSON.toJsonTree(p).getAsJsonObject();
        o.addProperty("buyStatus", store.bought(userId, p.pac_id) ? "1" : "0");
        return o;
    }
}
