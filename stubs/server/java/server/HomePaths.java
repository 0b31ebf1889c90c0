// Home-screen paths of the replacement server (see StubServer): banner ads, the unpaid-order
// count, universities and their areas, recommended teachers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static server.StubServer.json;

/** Answers are lists under "result", filtered by the parameters sent, as /teacher/queryHotNew's. */
public class HomePaths {

    static class Data {
        JsonObject[] ads;
        JsonObject[] areas;
        JsonObject[] universities;
        JsonObject[] teachers;
    }

    static void register(StubServer server) {
        Data data = StubServer.data("home", Data.class);
        for (JsonObject ad : data.ads) {
            ad.addProperty("imgurl", server.absolute(ad.get("imgurl").getAsString()));
        }
        for (JsonObject teacher : data.teachers) {
            teacher.addProperty("photo", server.absolute(teacher.get("photo").getAsString()));
        }

        // No parameters: the ads marked to be shown.
        server.route("/teacher/queryHotNew", req -> json("result", where(data.ads, "isShow", "1")));

        // userId: the number of that user's orders not paid yet.
        server.route("/order/queryNoPayNum.do", req -> {
            int num = 0;
            for (Order o : server.store.orders.values()) {
                if (!o.paid && !o.deleted && o.userId.equals(req.param("userId", ""))) {
                    num++;
                }
            }
            return json("num", num);
        });

        server.route("/university/queryArea.do", req -> json("result", data.areas));

        // bigClasses: an area's proId, or empty for every university.
        server.route("/university/queryUniversity.do", req -> {
            String area = req.param("bigClasses", "");
            return json("result", area.isEmpty() ? data.universities : where(data.universities, "proId", area));
        });

        // collegeType: the list the teachers are recommended in.
        server.route("/teacher/queryTeacher.do",
                req -> json("result", where(data.teachers, "collegeType", req.param("collegeType", ""))));
    }

    /** The items whose {@code key} has {@code value}. */
    private static JsonArray where(JsonObject[] items, String key, String value) {
        JsonArray result = new JsonArray();
        for (JsonObject item : items) {
            if (item.get(key).getAsString().equals(value)) {
                result.add(item);
            }
        }
        return result;
    }
}
