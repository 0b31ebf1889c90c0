/*
 * Robolectric test for the full-screen picture viewer. It passes four URLs served by the stub
 * server and opens at the first one. It checks the "n/total" counter, the pages the ViewPager
 * keeps attached after a jump, and that save writes only the picture on screen into the Ixrotra
 * folder in external storage.
 */
package com.ixrotra.qa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixrotra.R;
import com.ixrotra.TestSupport;
import com.ixrotra.activitys.PicDetail_QuesAndAnwser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import server.StubServer;

/** The picture viewer (PicDetail_QuesAndAnwser, PicDetail_QuesAnwserAdapter). */
@RunWith(RobolectricTestRunner.class)
public class PicDetailQuesAndAnwserTest {

    @Test
    public void swipesCountsAndSavesThePictureShown() throws Exception {
        StubServer server = TestSupport.server();
        // Saving writes under external storage, so it must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Query strings make three distinct URLs for the same picture file, giving four pages.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(server.absolute("/media/picture.png"),
                server.absolute("/media/picture.png?2"), server.absolute("/media/picture.png?3"),
                server.absolute("/media/head.png")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicDetail_QuesAndAnwser.class)
                .putStringArrayListExtra("picList", urls).putExtra("position", 0);
        PicDetail_QuesAndAnwser activity =
                Robolectric.buildActivity(PicDetail_QuesAndAnwser.class, intent).setup().get();
        TextView counter = activity.findViewById(R.id.position_picDetail_quesAndAnwser);
        TextView save = activity.findViewById(R.id.save_picDetail_quesAndAnwser);
        ViewPager pager = activity.findViewById(R.id.viewPager_QuesAndAnwser);
        // The counter is one-based: position 0 of 4 shows "1/4".
        assertEquals("1/4", counter.getText().toString());

        // false jumps straight to the last page without a smooth scroll, so the counter updates at
        // once.
        pager.setCurrentItem(3, false);
        assertEquals("4/4", counter.getText().toString());
        // With ViewPager's default off-screen limit of 1, only the last page and its left
        // neighbour stay attached.
        assertEquals(2, pager.getChildCount());

        save.performClick();
        // Save is disabled once it completes, so waiting for that marks the end of the download.
        TestSupport.waitFor(() -> !save.isEnabled());
        File dir = new File(Environment.getExternalStorageDirectory(), "Ixrotra");
        try (InputStream in = new URL(urls.get(3)).openStream()) {
            // The saved file, named by the activity's getName for the URL, must equal the bytes
            // the server serves for it.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(dir, activity.getName(urls.get(3))).toPath()));
        }
        // Only the page on screen is saved, so no file exists for the first URL.
        assertFalse(new File(dir, activity.getName(urls.get(0))).exists());
    }
}
