/*
 * Opens every activity listed in the app's manifest with a logged-in preference state and the
 * extras that activity expects, then runs the main looper briefly so the first server answers
 * arrive while it is open. A failure in one activity is recorded and the loop goes on, so one run
 * reports every screen that fails to open.
 */
package com.ixrotra.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.ixrotra.TestSupport;
import com.ixrotra.bean.NewCourseCenter;
import com.ixrotra.bean.Question_Study;
import com.ixrotra.bean.TeacherRecommand;
import com.ixrotra.bean.YueLiFree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Every activity of the manifest opens, logged in, with the extras its callers give it. */
@RunWith(RobolectricTestRunner.class)
public class EveryActivityTest {

    /**
     * Builds the intent extras an activity needs, chosen by its simple class name; media is the
     * test server's media base URL.
     */
    private static Intent extras(String activity, String media) {
        Gson gson = new Gson();
        Intent i = new Intent();
        // Keeps the text after the last dot, so a full class name such as
        // com.ixrotra.activitys.WebViewActivity matches "WebViewActivity".
        switch (activity.substring(activity.lastIndexOf('.') + 1)) {
            case "AdvancedLianErActivity":
                return i.putExtra("pac_id", "1").putExtra("course_id", "1").putExtra("course_name", "乐理基础课").putExtra("course_type", "1");
            case "DetailPayCourseActivity":
                // Gson parses this unquoted, single-quoted JSON because fromJson reads leniently.
                return i.putExtra("Course", gson.fromJson("{pac_id:'1',name:'乐理基础',cla_name:'乐理',buyStatus:'0',price:'0'}", NewCourseCenter.class));
            case "OneQuestionAllAnwserActivity":
                return i.putExtra("qus_id", 1).putExtra("question", gson.fromJson("{qus_id:1,content:'问题',user_name:'张同学',pic_urls:[],audio_urls:[],video_urls:[],answers:[]}", Question_Study.class));
            case "PicDetail_QuesAndAnwser":
                return i.putStringArrayListExtra("picList", new ArrayList<>(Arrays.asList(media + "picture.png")));
            case "ResultActivity":
                // Five answers of "2" for five questions whose right answer is '2'.
                return i.putExtra("ans", new ArrayList<>(Collections.nCopies(5, "2"))).putExtra("data", new ArrayList<>(Collections.nCopies(5,
                        gson.fromJson("{title_type:'1',rightAnswer:'2',title_theme_text:'下面哪个是四分音符？'}", YueLiFree.class)))).putExtra("course_type_theme_name", "音符与休止符");
            case "StudyContentActivity":
                return i.putExtra("pac_id", "1").putExtra("unitId", "1001").putExtra("name", "音符与休止符").putExtra("course_type", "1");
            case "StudyTestActivity":
                return i.putExtra("flag", "1").putExtra("pacId", "1").putExtra("studyTestType", "1").putExtra("pacName", "乐理基础").putExtra("type", "乐理");
            case "TeacherDetailActivity":
                return i.putExtra("data", gson.fromJson("{name:'王老师',isClass:'0',overview:'简介',photo:'" + media + "head.png'}", TeacherRecommand.class));
            case "VideoQuestionActivity":
                return i.putExtra("url", media + "video.mp4");
            case "WebViewActivity":
                return i.putExtra("from", "aboutEClass");
            // Activities without required extras get an empty intent.
            default:
                return i;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyActivityInTheManifestOpens() throws Exception {
        String media = TestSupport.server().baseUrl() + "/media/";
        // A use_id and profile fields stand in for a login; head is the string "null".
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("use_id", "1")
                .putString("phonenumber", "13800000001").putString("realname", "张同学").putString("head", "null").commit();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<String> failed = new ArrayList<>();
        // The manifest's activities as the package manager reports them.
        for (ActivityInfo info : pm.getPackageInfo("com.ixrotra", PackageManager.GET_ACTIVITIES).activities) {
            try {
                // setup() runs create, start and resume; the unchecked cast is why the warning is
                // suppressed.
                Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.name), extras(info.name, media)).setup();
                // the screen's first answers arrive while it is open
                for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; Thread.sleep(20)) {
                    shadowOf(getMainLooper()).idle();
                }
            } catch (Throwable e) {
                failed.add(info.name + ": " + e);
            }
        }
        // The message lists every failure, one per line.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
