// Question-and-answer paths of the replacement server (see StubServer): ask, answer, list, read, delete.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static server.StubServer.json;

/**
 * Questions and answers are kept with the files sent along, which are served back by URL: audio as
 * "URL+seconds", video as [video, thumbnail]. badgeValue counts the answers by others that the
 * asker hasn't read.
 */
public class QaPaths {

    /** Questions a list answer holds at most. */
    static final int PAGE = 10;

    /** An answer; a question is one too, with its badge and answers. */
    public static class Entry {
        public int qus_id;
        public int ans_id;
        public String uid = "";
        public String user_name = "";
        public String user_head_url = "";
        public String createtime = "";
        public String content = "";
        public List<String> pic_urls = new ArrayList<>();
        public List<String> audio_urls = new ArrayList<>();
        public List<String> video_urls = new ArrayList<>();
    }

    public static class Question extends Entry {
        public String badgeValue = "0";
        public List<Entry> answers = new ArrayList<>();
    }

    static class Data {
        List<Question> questions;
    }

    static void register(StubServer server) {
        Store store = server.store;
        for (Question q : StubServer.<Data>data("qa", Data.class).questions) {
            seed(server, q, store.next("question"));
            for (Entry a : q.answers) {
                seed(server, a, q.qus_id);
                a.ans_id = store.next("answer");
            }
            store.questions.add(q);
        }

        // uid, min_id, max_id: the asker's questions with min_id < qus_id <= max_id (0: no bound),
        // newest first; a page of those next above min_id when only min_id is sent, else the newest.
        server.route("/answer_question/selectQuestions.do", req -> {
            String uid = req.param("uid", "");
            int min = number(req.param("min_id"));
            int max = number(req.param("max_id"));
            List<Question> found = new ArrayList<>();
            for (Question q : store.questions) {
                if (q.uid.equals(uid) && (min <= 0 || q.qus_id > min) && (max <= 0 || q.qus_id <= max)) {
                    found.add(q);
                }
            }
            Collections.reverse(found);
            int from = min > 0 && max <= 0 ? Math.max(0, found.size() - PAGE) : 0;
            return json("status", "00", "results", found.subList(from, Math.min(found.size(), from + PAGE)));
        });

        // Multipart: uid, isTask, content, audio_duration + file audio_urls, files video_urls
        // (video, thumbnail), files pic_urls.
        server.route("/answer_question/addQuestion.do", req -> {
            User u = store.user(req.param("uid"));
            if (u == null) {
                req.status(400);
                return json("status", "01", "msg", "用户不存在");
            }
            Question q = new Question();
            fill(server, q, u, req);
            q.qus_id = store.next("question");
            store.questions.add(q);
            return json("status", "00", "msg", "提交成功");
        });

        // As addQuestion.do, with qus_id of the question answered.
        server.route("/answer_answer/addAnswer.do", req -> {
            User u = store.user(req.param("uid"));
            Question q = question(store, req.param("qus_id"));
            if (u == null || q == null) {
                req.status(400);
                return json("status", "01", "msg", u == null ? "用户不存在" : "问题不存在");
            }
            Entry a = new Entry();
            fill(server, a, u, req);
            a.qus_id = q.qus_id;
            a.ans_id = store.next("answer");
            q.answers.add(a);
            if (!u.use_id.equals(q.uid)) {
                q.badgeValue = String.valueOf(number(q.badgeValue) + 1);
            }
            return json("status", "00", "msg", "提交成功");
        });

        // qus_id, since_id, max_id, count: the answers with since_id < ans_id <= max_id (0: no
        // bound), oldest first, at most count (0: all).
        server.route("/answer_answer/selectAnswers.do", req -> {
            Question q = question(store, req.param("qus_id"));
            int since = number(req.param("since_id"));
            int max = number(req.param("max_id"));
            int count = number(req.param("count"));
            List<Entry> found = new ArrayList<>();
            for (Entry a : q == null ? Collections.<Entry>emptyList() : q.answers) {
                if ((since <= 0 || a.ans_id > since) && (max <= 0 || a.ans_id <= max)
                        && (count <= 0 || found.size() < count)) {
                    found.add(a);
                }
            }
            return json("status", "00", "results", found);
        });

        // uid, queId: the asker has read the answers.
        server.route("/answer_question/updateBaseValue.do", req -> {
            Question q = question(store, req.param("queId"));
            if (q == null || !q.uid.equals(req.param("uid", ""))) {
                return json("status", "01", "msg", "问题不存在");
            }
            q.badgeValue = "0";
            return json("status", "00", "msg", "成功");
        });

        // uid, qus_id: only the asker deletes a question.
        server.route("/answer_question/deleteQuestion", req -> {
            Question q = question(store, req.param("qus_id"));
            if (q == null || !q.uid.equals(req.param("uid", ""))) {
                return json("status", "01", "msg", "删除失败");
            }
            store.questions.remove(q);
            return json("status", "00", "msg", "删除成功");
        });
    }

    private static void seed(StubServer server, Entry e, int qusId) {
        User u = server.store.user(e.uid);
        e.qus_id = qusId;
        e.user_name = u.nickname;
        e.user_head_url = "null".equals(u.head) ? "" : u.head;
        absolute(server, e.pic_urls);
        absolute(server, e.audio_urls);
        absolute(server, e.video_urls);
    }

    private static void absolute(StubServer server, List<String> urls) {
        for (int i = 0; i < urls.size(); i++) {
            urls.set(i, server.absolute(urls.get(i)));
        }
    }

    /** The text and the files of a question or answer from the user {@code u}. */
    private static void fill(StubServer server, Entry e, User u, StubServer.Req req) {
        e.uid = u.use_id;
        e.user_name = u.nickname.isEmpty() ? u.username : u.nickname;
        e.user_head_url = "null".equals(u.head) ? "" : u.head;
        e.createtime = Store.now();
        e.content = req.param("content", "");
        for (StubServer.Upload f : req.files("pic_urls")) {
            e.pic_urls.add(server.saveFile(f));
        }
        StubServer.Upload audio = req.file("audio_urls");
        if (audio != null) {
            e.audio_urls.add(server.saveFile(audio) + "+" + number(req.param("audio_duration")));
        }
        List<StubServer.Upload> video = req.files("video_urls");
        if (video.size() == 2) {
            e.video_urls.add(server.saveFile(video.get(0)));
            e.video_urls.add(server.saveFile(video.get(1)));
        }
    }

    private static Question question(Store store, String id) {
        for (Question q : store.questions) {
            if (String.valueOf(q.qus_id).equals(id)) {
                return q;
            }
        }
        return null;
    }

    /** A whole number sent as text; 0 when missing or not one. */
    private static int number(String value) {
        return value != null && value.trim().matches("\\d{1,9}") ? Integer.parseInt(value.trim()) : 0;
    }
}
