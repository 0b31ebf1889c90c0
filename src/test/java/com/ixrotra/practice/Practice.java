package com.ixrotra.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixrotra.R;
import com.ixrotra.TestSupport;
import com.ixrotra.bean.YueLiFree;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import server.PracticePaths;
import server.StubServer;

/** Shared by the practice tests: the catalogue, a logged-in user, and answering a question on screen. */
final class Practice {

    private Practice() {
    }

    /** Starts the server, logs {@code uid} in (or out with ""), and lets every media source play 100 ms. */
    static StubServer start(String uid) {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("use_id", uid).commit();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        return TestSupport.server();
    }

    /** The catalogue's questions of one set ("s10001", "t1001", "p1-1", ...), in order. */
    static List<JsonObject> questions(String set) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : StubServer.<PracticePaths.Catalogue>data("practice", PracticePaths.Catalogue.class).questions) {
            for (JsonElement s : q.getAsJsonArray("sets")) {
                if (s.getAsString().equals(set)) {
                    list.add(q);
                }
            }
        }
        return list;
    }

    /** A picture-less question of type 5 whose right answer is option 1, as a test's review hands it on. */
    static YueLiFree plainQuestion() {
        YueLiFree q = new YueLiFree();
        q.setTitle_type("5");
        q.setRightAnswer("1");
        q.setQuesUrl1("");
        q.setQuesUrl2("");
        q.setQuesUrl3("");
        return q;
    }

    static String get(JsonObject q, String key) {
        return q.get(key).getAsString();
    }

    /** The activity started by the last click, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String startedClass(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    static View view(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** The option block a TITLE_TYPE shows, and the prefix of its options. */
    static String block(String type) {
        String[] names = {"", "one", "two", "three", "four", "five", "six", "seven", "", "", "ten", "eleven", "twelve", "four", "fourteen", "fifteen"};
        return names[Integer.parseInt(type)];
    }

    /**
     * Checks that the question's block shows, picks {@code pick} ("1".."4"; in practice, first each
     * wrong option before the right one, which alone opens next), or opens the answer of types 10
     * and 11, then presses next.
     */
    static void answer(Activity activity, JsonObject q, String pick, boolean practice) {
        String type = get(q, "title_type");
        String block = block(type);
        assertEquals(View.VISIBLE, view(activity, block).getVisibility());
        View next = activity.findViewById(R.id.test_question_nextquestion);
        if (block.equals("ten") || block.equals("eleven")) {
            view(activity, block + "_show_ans").performClick();
        } else {
            String prefix = block.equals("fourteen") ? "forteen" : block;
            int right = Integer.parseInt(get(q, "rightAnswer"));
            for (int k = practice ? 1 : Integer.parseInt(pick); k <= Integer.parseInt(pick); k++) {
                view(activity, prefix + "_select_" + k).performClick();
                assertEquals(!practice || k == right, next.isEnabled());
            }
        }
        assertTrue(next.isEnabled());
        next.performClick();
    }

    /** The resource a view's background was made from. */
    static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }
}
