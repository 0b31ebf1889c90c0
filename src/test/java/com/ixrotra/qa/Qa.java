/*
 * Static helpers for the Q&A tests. They make users, questions and answers straight in the stub
 * server's store, without going through the app. They also drive pull-to-refresh lists with
 * synthetic touch events. pullUnreachable builds on pull: it points the app at a dead address,
 * waits for the error toast and the end of the refresh, then calls TestSupport.server() again.
 */
package com.ixrotra.qa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrotra.Constants;
import com.ixrotra.TestSupport;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.QaPaths;
import server.Store;
import server.StubServer;
import server.User;

/** Askers and questions made straight in the replacement server's state, and a pull on a list. */
final class Qa {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private Qa() {
    }

    static User user(StubServer server, String nickname) {
        // Every helper here changes the store while holding its monitor, so an id counter and the
        // collection it feeds change together.
        synchronized (server.store) {
            User u = new User();
            // Ids read "qa" followed by the next value of the store's "qa-user" counter.
            u.use_id = "qa" + server.store.next("qa-user");
            u.nickname = nickname;
            server.store.users.put(u.use_id, u);
            return u;
        }
    }

    static QaPaths.Question ask(StubServer server, User u, String content) {
        synchronized (server.store) {
            QaPaths.Question q = new QaPaths.Question();
            // Question ids come from the store's "question" counter, so each call gives a new id.
            q.qus_id = server.store.next("question");
            q.uid = u.use_id;
            q.user_name = u.nickname;
            q.content = content;
            q.createtime = Store.now();
            server.store.questions.add(q);
            return q;
        }
    }

    static void answer(StubServer server, QaPaths.Question q, User u, String content) {
        synchronized (server.store) {
            QaPaths.Entry a = new QaPaths.Entry();
            a.qus_id = q.qus_id;
            // Answer ids come from a separate "answer" counter.
            a.ans_id = server.store.next("answer");
            a.uid = u.use_id;
            a.user_name = u.nickname;
            a.content = content;
            q.answers.add(a);
            // The badge holds the number of answers as text. After two answers it is "2", which
            // the study list shows as the unread count.
            q.badgeValue = String.valueOf(q.answers.size());
        }
    }

    /** Drags the list down from its top, or up from its end, and lets go. */
    static void pull(PullToRefreshListView pull, boolean down) {
        ListView list = pull.getRefreshableView();
        // Down selects row 0 so the list sits at its top. Up selects count - 2, one before the
        // last position the ListView counts, which brings its end into view.
        list.setSelection(down ? 0 : list.getCount() - 2);
        // Lets the main looper run 100 ms so the selection is laid out before the touch starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The gesture starts at the vertical middle and moves away from it, downward when down is
        // true and upward otherwise.
        float y = pull.getHeight() / 2f;
        float sign = down ? 1 : -1;
        long t = SystemClock.uptimeMillis();
        // Offsets in pixels from the start: a press at 0, small moves of 30 and 60, then a jump to
        // 600.
        float[] path = {0, 30, 60, 600};
        for (int i = 0; i < path.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // All events share downTime t, and event times step by 1 ms. x stays at 10, and only y
            // moves.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, 10, y + sign * path[i], 0));
        }
        // Lifts at the final 600 px offset to release the pull.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 10, y + sign * 600, 0));
    }

    /** Pulls the list down with the server unreachable: the screen says 网络错误 and the refresh ends. */
    static void pullUnreachable(PullToRefreshListView pull) {
        // Port 1 on the loopback address refuses the connection, so the refresh fails with a
        // network error.
        Constants.USING_LIBRARY = "http://127.0.0.1:1";
        try {
            pull(pull, true);
            // Passes only once the 网络错误 toast has shown and the list has left its refreshing
            // state.
            TestSupport.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()) && !pull.isRefreshing());
        } finally {
            // TestSupport.server() runs again in finally, so this step also happens when the wait
            // fails.
            TestSupport.server();
        }
    }
}
