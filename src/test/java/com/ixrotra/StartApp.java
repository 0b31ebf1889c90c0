/*
 * Runs the app under Robolectric and prints what its screens show. It starts the replacement
 * server, builds the welcome screen, clicks its button and builds MainActivity from the intent
 * that click started. It then clicks each of the four tabs in turn, lets the main looper run for
 * two seconds so that answers can arrive, and prints the visible view tree of the whole window.
 */
package com.ixrotra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README), not a test: starts the replacement server, opens the launcher
 * and goes on to MainActivity and its tabs, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        System.out.println("replacement server: " + TestSupport.server().baseUrl());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show("WelcomeActivity", welcome);
        welcome.findViewById(R.id.button_welcome_activity).performClick();
        // The intent the welcome button started, so MainActivity gets any extras it carries.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int[] tabs = {R.id.home_MainActivity, R.id.study_MainActivity, R.id.message_MainActivity, R.id.mine_MainActivity};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            // A fixed two-second window per tab rather than a condition, so slow answers may print
            // as empty lists.
            long end = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < end) {
                // Runs the tasks posted to the main thread, such as delivered network answers; the
                // short sleep lets background threads make progress between passes.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            show("MainActivity, tab " + ((TextView) main.findViewById(tab)).getText(), main);
        }
    }

    private static void show(String title, Activity activity) {
        System.out.println("== " + title);
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Hidden and gone views are skipped along with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each view prints at most one line, and the first kind that matches wins; empty text
        // views print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + "[picture]");
        } else if (view instanceof WebView) {
            System.out.println(indent + "[page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        } else if (view instanceof AdapterView) {
            System.out.println(indent + "[list of " + ((AdapterView<?>) view).getCount() + "]");
        }
        // Adapter views report only their item count; their rows are not walked. Each level of
        // children is indented one more space.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }
}
