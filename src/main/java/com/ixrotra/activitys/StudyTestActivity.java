/*
 * Runs a question screen in one of three modes chosen by the intent's flag: practice ("1"), a test
 * whose answers are collected ("2"), and a locked review of a finished test ("3"). Practice and
 * test questions come from a POST whose DATAS array is parsed into YueLiFree objects; review
 * questions and answers arrive through the intent. Each question's title_type picks which option
 * layout downImg shows, and showTxt fills the title, the stem text and the audio label. The field
 * current indexes datas, the audio files named current + ".mp3" in the Download folder, and
 * userAnswer, and every move between questions runs initState before redrawing. For listening
 * questions all audio is downloaded up front, then played three times through two MediaPlayers
 * that hand over to each other in onCompletion.
 */
package com.ixrotra.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.squareup.picasso.Picasso;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.bean.YueLiFree;
import com.ixrotra.utils.DataCleanManager;
import com.ixrotra.utils.MyLog;
import com.ixrotra.utils.VolleyUtils;
import com.ixrotra.widgets.MyDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for media completion on both players, for clicks on navigation,
 * start, show-answer and dialog buttons, and for checked changes in every option group. Each
 * handler therefore switches on flag or on the view id to tell its sources apart.
 */
public class StudyTestActivity extends BaseActivity implements
        MediaPlayer.OnCompletionListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Apart from indexing datas, the same value names the audio file to play (current + ".mp3")
     * and the slot in userAnswer, so these three must stay aligned. In review it starts from the
     * checkwhich extra; in the other modes it starts at 0.
     */
    private int current;//记录当前显示第几题
    /**
     * One option layout per question type. initState hides all of them, and downImg then shows the
     * one for the current title_type. Type 13 reuses four, and type 8 has no layout.
     */
    private RelativeLayout yueli_test_back, one, two, three, four, five, six,
            seven, ten, eleven, forteen, fifteen, twelve;
    /**
     * Every group reports to onCheckedChanged. Type three has two groups, three_select and
     * three_select2, and initState clears both.
     */
    private RadioGroup one_select, two_select, three_select, three_select2,
            four_select, five_select, six_select, seven_select,
            twelve_select, forteen_select, fifteen_select;
    /**
     * Buttons are numbered from 1 within each group. Practice and review compare that number with
     * rightnumber, and test mode stores it as the user's answer.
     */
    private RadioButton one_select_1, one_select_2, one_select_3, two_select_1,
            two_select_2, two_select_3, two_select_4, three_select_1,
            three_select_2, three_select_3, three_select_4, four_select_1,
            four_select_2, four_select_3, five_select_1, five_select_2,
            five_select_3, six_select_1, six_select_2, six_select_3,
            six_select_4, seven_select_1, seven_select_2, seven_select_3,
            seven_select_4, twelve_select_1, twelve_select_2,
            forteen_select_1, forteen_select_2, forteen_select_3,
            fifteen_select_1, fifteen_select_2, fifteen_select_3,
            fifteen_select_4;
    /**
     * Targets for Picasso option images. initState clears the one, two, three, four and six images
     * so an old picture does not linger while a new one loads; the ten and eleven images are only
     * hidden there, and the show-answer buttons fill them.
     */
    private ImageView one_img, two_img, three_img1, three_img2, four_img1,
            four_img2, four_img3, six_img1, six_img2, six_img3, six_img4,
            ten_img1, eleven_img1, eleven_img2;
    private ImageView study_test_biaozhun_img; //"标准音"动画播放图片
    private ImageView study_test_play_img1; //第一遍播放图片
    private ImageView study_test_play_img2; //第二遍播放图片
    private ImageView study_test_play_img3; //第三遍播放图片
    /**
     * Up to three stem images. downImg shows each one only when its QUESURL value is non-empty.
     */
    private ImageView study_yueli_question_img;
    private ImageView study_yueli_question_img2;
    private ImageView study_yueli_question_img3;//题干图片
    /**
     * Option texts for types 5, 7 and 12 are filled by downImg. The screen title is written by
     * showTxt.
     */
    private TextView five_text1, five_text2, five_text3, seven_text1,
            seven_text2, seven_text3, seven_text4, twelve_text1, twelve_text2,
            study_test_title;
    private String titleName;//试题标题
    private Button ten_show_ans, eleven_show_ans, test_question_nextquestion,
            test_question_lastquestion;//下一题按钮、上一题按钮、图片类型10,11题目的解答
    /**
     * playAudio prepares this player with the current question's file but does not start it.
     * onCompletion starts it once the lead-in on lMediaPlayer ends.
     */
    private MediaPlayer mMediaPlayer;//播放下载下来的音频
    private MediaPlayer lMediaPlayer;//先播放"标准音"或预备拍
    /**
     * A question's position in this list is the key used for its audio file name and for its entry
     * in userAnswer.
     */
    List<YueLiFree> datas;//试题内容（题干科目，题目类型等）
    private RequestQueue requestQueue;
    /**
     * The correct option number of the current question, held as text such as "2". showTxt reloads
     * it, and in review initState also sets it before drawing marks. Comparisons against "1" to
     * "4" are string comparisons.
     */
    private String rightnumber;
    /**
     * True means the answer images are hidden. The next show-answer click makes them visible and
     * sets this to false, and initState resets it to true for each question.
     */
    private boolean interlocution = true; //图片类型，解答的显示隐藏。
    private TextView study_test_question;//题干文字
    /**
     * Copied from the current question by downImg. The type 10 and 11 show-answer handlers use the
     * hidden-answer URLs long after downImg returns, and an empty string means the item is absent.
     */
    private String questionHidden1, questionHidden2, answerHidden, ansURL1, ansURL2;
    private TextView study_test_play_type; //显示音频的类型
    private TextView study_test_start;// "开始"播放按钮
    private File mDownloadDir;//存放下载下来的音频的文件的路径
    private LinearLayout study_test_play_linearlay; //播放3次音频，播放的图片的布局
    /**
     * Counts starts of the downloaded audio on mMediaPlayer. onCompletion stops the cycle once
     * this reaches 3, and initState sets it back to 0.
     */
    private int cout = 0; //播放音频的次数计数。
    /**
     * Tells onCompletion which player has just finished. True means the lead-in ended, so the
     * question audio starts next; false means the question audio ended, so playAudio starts
     * another lead-in.
     */
    private boolean player = true;
    /**
     * Practice point id, sent as COURSE_TYPE_POINT_ID by downData for a logged-in user.
     */
    String course_type_id;
    /**
     * Package name. It is sent with package-based requests and used in titles when there is no uid
     * or theme name.
     */
    private String pacName;
    /**
     * Theme id, sent by the logged-in test request and passed on to ResultActivity.
     */
    String course_type_theme_id;
    private String course_type_theme_name;
    String pacId;
    /**
     * The value "3" marks a listening course, as does a musicType of "lianer". Either one makes
     * the loaders download audio and makes showTxt show the play controls.
     */
    String course_type;
    String musicType;
    String studyTestType;
    /**
     * Mode from the intent: "1" practice, "2" test, "3" review. Most handlers call flag.equals on
     * it, so the extra must be present at launch.
     */
    private String flag;
    private int countFlag = 0;
    private int progresscount = 0;
    private DownloadManager instance;   //多线程下载的类的对象。
    /**
     * Spinner shown while questions load. It is closed by showTxt for non-listening questions, by
     * downAudio once every file completes for listening ones, or by the error paths.
     */
    ProgressDialog progressDialog;
    /**
     * Created only in the test branch or taken from the intent in review, so it stays null in
     * practice. onClick checks for that before storing a choice.
     */
    private List<String> userAnswer;//用户选择的答案的集合
    private String course_id;
    private String userAns;//用户选择的答案
    /**
     * Practice status from the intent. doPost sends TRAINING when it is "1" and LISTEN_RECORDING
     * otherwise.
     */
    String status;
    private MyDialog myDialog;//考试提交的时候的提示框。
    /**
     * Each download's completion callback compares this with the list size to decide when to close
     * the spinner.
     */
    int countaudio = 0;//已下载完成的音频数
    /**
     * User id from the intent. getIsUid treats null or empty as no user, which selects the
     * package-based endpoints and parameters.
     */
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_study_test);
        // The back key can dismiss the spinner, but a touch outside cannot.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载，请稍后...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // playAudio builds its paths from this same directory, so the download folder and the
        // playback folder always agree.
        mDownloadDir = new File(Environment.getExternalStorageDirectory(), "Download");
        if (!mDownloadDir.exists()) {
            mDownloadDir.mkdirs();
        }
        // Files here are named only by question index (0.mp3, 1.mp3, ...), so a file from an
        // earlier question set would carry the same name as one of this set's files. Only those
        // index-named files are removed; the user's own files in the folder stay.
        File[] oldAudio = mDownloadDir.listFiles();
        if (oldAudio != null) {
            for (File file : oldAudio) {
                if (file.getName().matches("\\d+\\.mp3")) {
                    DataCleanManager.deleteFolderFile(file.getAbsolutePath(), true);
                }
            }
        }
        // Both players report completion to onCompletion, which alternates between them using
        // player and cout.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        lMediaPlayer = new MediaPlayer();
        lMediaPlayer.setOnCompletionListener(this);
        datas = new ArrayList<YueLiFree>();
        requestQueue = VolleyUtils.getQueue(getApplicationContext());
        Intent intent = getIntent();
        // Read before any branch, because every later decision in this screen depends on it.
        flag = intent.getStringExtra("flag");
        course_type = intent.getStringExtra("course_type");
        // initView has to come before the branches below, because initState, showTxt and downImg
        // all write to the views it looks up.
        initView();
        // Practice mode. A logged-in user loads by practice point; otherwise the package fields
        // are read and questions are loaded by package id.
        if (flag.equals("1")) {
            titleName = intent.getStringExtra("titlename");
            uid = intent.getStringExtra("uid");
            course_type_id = intent.getStringExtra("course_type_point_id");
            status = intent.getStringExtra("status");
            progressDialog.show();
            if (getIsUid()) {
                downData(Constants.USING_LIBRARY + "/question/getTestQuestion.do");
            } else {
                pacId = intent.getStringExtra("pacId");
                musicType = intent.getStringExtra("type");
                studyTestType = intent.getStringExtra("studyTestType");
                pacName = intent.getStringExtra("pacName");
                downData(Constants.USING_LIBRARY + "/question/getQuestionByPacId.do");
            }
        } else if (flag.equals("2")) {
            progressDialog.show();
            userAnswer = new ArrayList<String>();
            uid = intent.getStringExtra("uid");
            if (getIsUid()) {
                course_type_theme_id = intent.getStringExtra("course_type_theme_id");
                course_type_theme_name = intent.getStringExtra("course_type_theme_name");
                course_id = intent.getStringExtra("course_id");
                downComprehensive(Constants.USING_LIBRARY + "/question/getQuestions");
            } else {
                musicType = intent.getStringExtra("type");
                MyLog.d("ttt", "传递过来的类型" + musicType);
                pacId = intent.getStringExtra("pacId");
                studyTestType = intent.getStringExtra("studyTestType");
                pacName = intent.getStringExtra("pacName");
                downComprehensive(Constants.USING_LIBRARY + "/question/getQuestionByPacId.do");
            }
        } else if (flag.equals("3")) {
            progressDialog.show();
            Bundle bundle = intent.getExtras();
            datas = (List<YueLiFree>) bundle.getSerializable("data");
            userAnswer = (List<String>) bundle.getSerializable("ans");
            pacName = intent.getStringExtra("pacName");
            musicType = intent.getStringExtra("musicType");
            String str = intent.getStringExtra("checkwhich");
            course_type_theme_name = intent.getStringExtra("course_type_theme_name");
            // checkwhich is the index to open first. Integer.parseInt throws NumberFormatException
            // when the extra is missing or not a number.
            current = Integer.parseInt(str);
            rightnumber = datas.get(current).getRightAnswer();
            // initState draws the right and wrong marks for current, then showTxt and downImg fill
            // in the question. The button states are set last, after these calls.
            initState();
            showTxt();
            downImg();
            // Unlike the network loaders, review starts the audio downloads without checking for a
            // listening type.
            downAudio(datas);
            // Review mode treats the last index of datas as the last question. Indexes between
            // enable both buttons; the last one disables next and labels it 交卷.
            if (current > 0 && current < datas.size() - 1) {
                test_question_lastquestion.setEnabled(true);
                test_question_lastquestion.setBackgroundResource(R.mipmap.freetstlastbac);
                test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                test_question_nextquestion.setEnabled(true);
            }
            if (current == datas.size() - 1) {
                test_question_nextquestion.setEnabled(false);
                test_question_nextquestion.setBackgroundResource(R.mipmap.norlnextbac);
                test_question_nextquestion.setText("交卷");
                test_question_lastquestion.setEnabled(true);
                test_question_lastquestion.setBackgroundResource(R.mipmap.freetstlastbac);
            }
        }
    }

    /**
     * Downloads every question's annex audio as <index>.mp3 into mDownloadDir, using the index as
     * the download tag, and closes the spinner when completed callbacks reach the list size.
     * Example: 4 questions give 0.mp3 to 3.mp3, and the spinner closes on the fourth completion in
     * whatever order they finish. A failed file only shows a toast and is not counted, so the
     * spinner then stays up until the user dismisses it with back.
     */
    public void downAudio(List<YueLiFree> list) {
        final int total = list.size();
        //初始化配置，以及创建下载对象
        DownloadConfiguration config = new DownloadConfiguration();
        // At most 10 threads in total and 3 per download.
        config.setMaxThreadNum(10);
        config.setThreadNum(3);
        // The manager instance is kept in a field so onDestroy can cancel downloads still in
        // progress.
        instance = DownloadManager.getInstance();
        instance.init(getApplicationContext(), config);
        for (int i = 0; i < total; i++) {
            String url = list.get(i).getTitle_theme_annex_url();
            DownloadRequest request = new DownloadRequest.Builder()
                    .setTitle(i + ".mp3")
                    .setUri(url).setFolder(mDownloadDir).build();//设置文件名,下载地址,以及保存文件目录
            instance.download(request, i + "", new CallBack() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onConnecting() {
                }

                @Override
                public void onConnected(long length, boolean isRangeSupport) {
                }

                @Override
                public void onProgress(long finished, long length, int progress) {
                    //下载进度
                }

                @Override
                public void onCompleted() {
                    //下载成功，全部音频下载完成后关闭加载框
                    countaudio++;
                    // Equality with total is checked on every completion, so with 3 files the
                    // spinner closes on the third success regardless of order.
                    if (countaudio == total) {
                        progressDialog.cancel();
                    }
                }

                @Override
                public void onDownloadPaused() {
                }

                @Override
                public void onDownloadCanceled() {
                }

                @Override
                public void onFailed(DownloadException e) {
                    //下载失败
                    Toast.makeText(getApplicationContext(), "获取音频失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 下载综合测试的题目
     */
    private void downComprehensive(String url) {
        // Runs before the request, so layouts are hidden and next is disabled while the questions
        // load.
        initState();
        // POST whose form body comes from getParams below. Volley delivers onResponse and
        // onErrorResponse on the main thread, so both can touch views directly.
        StringRequest request = new StringRequest(
                Request.Method.POST,
                url,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Every question object must carry each key read below. getString
                            // throws JSONException on a missing key, which sends the whole
                            // response to the catch. Parsed questions are appended to datas, which
                            // starts empty in onCreate.
                            JSONObject json = new JSONObject(response);
                            JSONArray jsonArray = json
                                    .getJSONArray(Constants.DATAS);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                YueLiFree YueSelectTest = new YueLiFree();
                                JSONObject jsonobject = jsonArray
                                        .getJSONObject(i);
                                YueSelectTest
                                        .setRightAnswer(jsonobject
                                                .getString("RIGHTANSWER"));
                                YueSelectTest.setQuestionHidden1(jsonobject
                                        .getString("QUESTIONHIDDEN1"));
                                YueSelectTest.setQuestionHidden2(jsonobject
                                        .getString("QUESTIONHIDDEN2"));
                                YueSelectTest.setAnsText1(jsonobject
                                        .getString("ANSTEXT1"));
                                YueSelectTest.setAnswerHidden(jsonobject
                                        .getString("ANSWERHIDDEN"));
                                YueSelectTest.setAnsText3(jsonobject
                                        .getString("ANSTEXT3"));
                                YueSelectTest.setAnsURL1(jsonobject
                                        .getString("ANSURL1"));
                                YueSelectTest.setAnsURL2(jsonobject
                                        .getString("ANSURL2"));
                                YueSelectTest.setAnsURL3(jsonobject
                                        .getString("ANSURL3"));
                                YueSelectTest.setAnsURL4(jsonobject
                                        .getString("ANSURL4"));
                                YueSelectTest.setAnsText2(jsonobject
                                        .getString("ANSTEXT2"));
                                YueSelectTest.setAnsText4(jsonobject
                                        .getString("ANSTEXT4"));
                                YueSelectTest
                                        .setTitle_theme_id(jsonobject
                                                .getString("TITLE_THEME_ID"));
                                YueSelectTest.setQuesUrl1(jsonobject
                                        .getString("QUESURL1"));
                                YueSelectTest.setQuesUrl2(jsonobject
                                        .getString("QUESURL2"));
                                YueSelectTest.setQuesUrl3(jsonobject
                                        .getString("QUESURL3"));
                                YueSelectTest
                                        .setHeardTxt(jsonobject
                                                .getString("HEADRTXT"));
                                YueSelectTest
                                        .setTitle_type(jsonobject
                                                .getString("TITLE_TYPE"));
                                YueSelectTest
                                        .setTitle_theme_annex_url(jsonobject
                                                .getString("ANNEX_URL"));
                                YueSelectTest
                                        .setTitle_theme_text(jsonobject
                                                .getString("TITLE_THEME_TEXT"));
                                // NEEDBZY later picks the lead-in sound in playAudio and the audio
                                // label in showTxt.
                                YueSelectTest.setNeedbzy(jsonobject.getString("NEEDBZY"));
                                datas.add(YueSelectTest);
                            }
                            // Both calls read datas.get(current) with current still 0, so the
                            // response must hold at least one question.
                            downImg();
                            showTxt();
                            //听音题需要先下载音频
                            if ("3".equals(course_type) || "lianer".equals(musicType)) {
                                MyLog.d("ttt", "网络上取来的类型" + musicType);
                                downAudio(datas);
                            }
                        } catch (JSONException e) {
                            // The JSON error path dismisses the spinner here, and the network
                            // error path cancels it; either way it closes.
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "服务器数据有误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(), "网络请求错误", Toast.LENGTH_SHORT).show();
                MyLog.d("ttt", "网络请求错误");
                error.printStackTrace();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The logged-in request sends course and theme ids with the uid. The package
                // request instead sends the package id, name, test type and any music type with
                // the audition code.
                if (getIsUid()) {
                    map.put(Constants.COURSE_TYPE, course_type);
                    map.put(Constants.COURSE_ID, course_id);
                    map.put(Constants.COURSE_TYPE_THEME_ID, course_type_theme_id);
                    map.put(Constants.UID, uid);
                    MyLog.d("ttt", "course_id:" + course_id);
                    MyLog.d("ttt", "course_type" + course_type);
                    MyLog.d("ttt", "course_type_theme_id" + course_type_theme_id);
                    MyLog.d("ttt", "uid:" + uid);
                } else {
                    map.put(Constants.USER_CHOCIE_CODE, Constants.AUDITION);
                    map.put(Constants.PACID, pacId);
                    // musicType is added only when non-null, so a package without a music type
                    // sends no TYPE key.
                    if (musicType != null) map.put(Constants.TYPE, musicType);
                    map.put(Constants.PACNAME, pacName);
                    map.put(Constants.STUDY_TEST_TYPE, studyTestType);
                    MyLog.d("ttt", "pacId" + pacId);
                    MyLog.d("ttt", "musicType" + musicType);
                }
                return map;

            }
        };
        // The request runs on the shared queue, and its listeners are the only path that fills
        // datas in this mode.
        requestQueue.add(request);
    }

    /**
     * Looks up every view once and registers this activity as listener for the back area,
     * navigation buttons, start button, show-answer buttons and every option group. All four play
     * images start in the idle lianernor state.
     */
    private void initView() {
        study_test_start = (TextView) findViewById(R.id.study_test_start); // "开始"按钮
        study_test_start.setOnClickListener(this);
        study_test_biaozhun_img = (ImageView) findViewById(R.id.study_test_biaozhun_img); //标准音
        study_test_play_img1 = (ImageView) findViewById(R.id.study_test_play_img1);
        study_test_play_img2 = (ImageView) findViewById(R.id.study_test_play_img2);
        study_test_play_img3 = (ImageView) findViewById(R.id.study_test_play_img3);
        study_test_biaozhun_img.setBackgroundResource(R.mipmap.lianernor);
        study_test_play_img1.setBackgroundResource(R.mipmap.lianernor);
        study_test_play_img2.setBackgroundResource(R.mipmap.lianernor);
        study_test_play_img3.setBackgroundResource(R.mipmap.lianernor);
        study_test_play_type = (TextView) findViewById(R.id.study_test_play_type);
        study_test_play_linearlay = (LinearLayout) findViewById(R.id.study_test_play_linearlay);
        yueli_test_back = (RelativeLayout) findViewById(R.id.yueli_test_back);
        yueli_test_back.setOnClickListener(this);
        study_test_title = (TextView) findViewById(R.id.study_test_title);//标题
        study_test_question = (TextView) findViewById(R.id.study_test_question);
        // 题干文字
        study_yueli_question_img = (ImageView) findViewById(R.id.study_yueli_question_img);
        study_yueli_question_img2 = (ImageView) findViewById(R.id.study_yueli_question_img2);
        study_yueli_question_img3 = (ImageView) findViewById(R.id.study_yueli_question_img3);//题干图片
        test_question_lastquestion = (Button) findViewById(R.id.test_question_lastquestion);//上一题按钮
        test_question_lastquestion.setOnClickListener(this);
        test_question_nextquestion = (Button) findViewById(R.id.test_question_nextquestion);
        //下一题按钮
        test_question_nextquestion.setOnClickListener(this);
        // Each option group repeats the same pattern: container layout, optional images or texts,
        // the RadioGroup with this activity as listener, then its numbered buttons.
        one = (RelativeLayout) findViewById(R.id.one);
        one_img = (ImageView) findViewById(R.id.one_img);
        one_select = (RadioGroup) findViewById(R.id.one_select);
        one_select.setOnCheckedChangeListener(this);
        one_select_1 = (RadioButton) findViewById(R.id.one_select_1);
        one_select_2 = (RadioButton) findViewById(R.id.one_select_2);
        one_select_3 = (RadioButton) findViewById(R.id.one_select_3);
        two = (RelativeLayout) findViewById(R.id.two);
        two_img = (ImageView) findViewById(R.id.two_img);
        two_select = (RadioGroup) findViewById(R.id.two_select);
        two_select.setOnCheckedChangeListener(this);
        two_select_1 = (RadioButton) findViewById(R.id.two_select_1);
        two_select_2 = (RadioButton) findViewById(R.id.two_select_2);
        two_select_3 = (RadioButton) findViewById(R.id.two_select_3);
        two_select_4 = (RadioButton) findViewById(R.id.two_select_4);
        three = (RelativeLayout) findViewById(R.id.three);
        three_img1 = (ImageView) findViewById(R.id.three_img1);
        three_img2 = (ImageView) findViewById(R.id.three_img2);
        three_select = (RadioGroup) findViewById(R.id.three_select);
        three_select2 = (RadioGroup) findViewById(R.id.three_select2);
        three_select.setOnCheckedChangeListener(this);
        three_select2.setOnCheckedChangeListener(this);
        three_select_1 = (RadioButton) findViewById(R.id.three_select_1);
        three_select_2 = (RadioButton) findViewById(R.id.three_select_2);
        three_select_3 = (RadioButton) findViewById(R.id.three_select_3);
        three_select_4 = (RadioButton) findViewById(R.id.three_select_4);
        four = (RelativeLayout) findViewById(R.id.four);
        four_img1 = (ImageView) findViewById(R.id.four_img1);
        four_img2 = (ImageView) findViewById(R.id.four_img2);
        four_img3 = (ImageView) findViewById(R.id.four_img3);
        four_select = (RadioGroup) findViewById(R.id.four_select);
        four_select.setOnCheckedChangeListener(this);
        four_select_1 = (RadioButton) findViewById(R.id.four_select_1);
        four_select_2 = (RadioButton) findViewById(R.id.four_select_2);
        four_select_3 = (RadioButton) findViewById(R.id.four_select_3);
        five = (RelativeLayout) findViewById(R.id.five);
        five_text1 = (TextView) findViewById(R.id.five_text1);
        five_text2 = (TextView) findViewById(R.id.five_text2);
        five_text3 = (TextView) findViewById(R.id.five_text3);
        five_select = (RadioGroup) findViewById(R.id.five_select);
        five_select.setOnCheckedChangeListener(this);
        five_select_1 = (RadioButton) findViewById(R.id.five_select_1);
        five_select_2 = (RadioButton) findViewById(R.id.five_select_2);
        five_select_3 = (RadioButton) findViewById(R.id.five_select_3);
        six = (RelativeLayout) findViewById(R.id.six);
        six_img1 = (ImageView) findViewById(R.id.six_img1);
        six_img2 = (ImageView) findViewById(R.id.six_img2);
        six_img3 = (ImageView) findViewById(R.id.six_img3);
        six_img4 = (ImageView) findViewById(R.id.six_img4);
        six_select = (RadioGroup) findViewById(R.id.six_select);
        six_select.setOnCheckedChangeListener(this);
        six_select_1 = (RadioButton) findViewById(R.id.six_select_1);
        six_select_2 = (RadioButton) findViewById(R.id.six_select_2);
        six_select_3 = (RadioButton) findViewById(R.id.six_select_3);
        six_select_4 = (RadioButton) findViewById(R.id.six_select_4);
        seven = (RelativeLayout) findViewById(R.id.seven);
        seven_text1 = (TextView) findViewById(R.id.seven_text1);
        seven_text2 = (TextView) findViewById(R.id.seven_text2);
        seven_text3 = (TextView) findViewById(R.id.seven_text3);
        seven_text4 = (TextView) findViewById(R.id.seven_text4);
        seven_select = (RadioGroup) findViewById(R.id.seven_select);
        seven_select.setOnCheckedChangeListener(this);
        seven_select_1 = (RadioButton) findViewById(R.id.seven_select_1);
        seven_select_2 = (RadioButton) findViewById(R.id.seven_select_2);
        seven_select_3 = (RadioButton) findViewById(R.id.seven_select_3);
        seven_select_4 = (RadioButton) findViewById(R.id.seven_select_4);
        ten = (RelativeLayout) findViewById(R.id.ten);
        ten_img1 = (ImageView) findViewById(R.id.ten_img1);
        ten_show_ans = (Button) findViewById(R.id.ten_show_ans);
        ten_show_ans.setOnClickListener(this);
        eleven = (RelativeLayout) findViewById(R.id.eleven);
        eleven_img1 = (ImageView) findViewById(R.id.eleven_img1);
        eleven_img2 = (ImageView) findViewById(R.id.eleven_img2);
        eleven_show_ans = (Button) findViewById(R.id.eleven_show_ans);
        eleven_show_ans.setOnClickListener(this);
        twelve = (RelativeLayout) findViewById(R.id.twelve);
        twelve_text1 = (TextView) findViewById(R.id.twelve_text1);
        twelve_text2 = (TextView) findViewById(R.id.twelve_text2);
        twelve_select = (RadioGroup) findViewById(R.id.twelve_select);
        twelve_select.setOnCheckedChangeListener(this);
        twelve_select_1 = (RadioButton) findViewById(R.id.twelve_select_1);
        twelve_select_2 = (RadioButton) findViewById(R.id.twelve_select_2);
        forteen = (RelativeLayout) findViewById(R.id.fourteen);
        forteen_select = (RadioGroup) findViewById(R.id.forteen_select);
        forteen_select.setOnCheckedChangeListener(this);
        forteen_select_1 = (RadioButton) findViewById(R.id.forteen_select_1);
        forteen_select_2 = (RadioButton) findViewById(R.id.forteen_select_2);
        forteen_select_3 = (RadioButton) findViewById(R.id.forteen_select_3);
        fifteen = (RelativeLayout) findViewById(R.id.fifteen);
        fifteen_select = (RadioGroup) findViewById(R.id.fifteen_select);
        fifteen_select.setOnCheckedChangeListener(this);
        fifteen_select_1 = (RadioButton) findViewById(R.id.fifteen_select_1);
        fifteen_select_2 = (RadioButton) findViewById(R.id.fifteen_select_2);
        fifteen_select_3 = (RadioButton) findViewById(R.id.fifteen_select_3);
        fifteen_select_4 = (RadioButton) findViewById(R.id.fifteen_select_4);
    }


    /**
     * 下载练习的题目
     */
    private void downData(String url) {
        // Loads practice questions. The response handling matches downComprehensive field for
        // field, so a change to the question keys must be made in both parsers.
        StringRequest request = new StringRequest(
                Request.Method.POST,
                url,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONArray jsonArray = json
                                    .getJSONArray(Constants.DATAS);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                YueLiFree YueSelectTest = new YueLiFree();
                                JSONObject jsonobject = jsonArray
                                        .getJSONObject(i);
                                YueSelectTest
                                        .setRightAnswer(jsonobject
                                                .getString("RIGHTANSWER"));
                                YueSelectTest.setQuestionHidden1(jsonobject
                                        .getString("QUESTIONHIDDEN1"));
                                YueSelectTest.setQuestionHidden2(jsonobject
                                        .getString("QUESTIONHIDDEN2"));
                                YueSelectTest.setAnsText1(jsonobject
                                        .getString("ANSTEXT1"));
                                YueSelectTest.setAnswerHidden(jsonobject
                                        .getString("ANSWERHIDDEN"));
                                YueSelectTest.setAnsText3(jsonobject
                                        .getString("ANSTEXT3"));
                                YueSelectTest.setAnsURL1(jsonobject
                                        .getString("ANSURL1"));
                                YueSelectTest.setAnsURL2(jsonobject
                                        .getString("ANSURL2"));
                                YueSelectTest.setAnsURL3(jsonobject
                                        .getString("ANSURL3"));
                                YueSelectTest.setAnsURL4(jsonobject
                                        .getString("ANSURL4"));
                                YueSelectTest.setAnsText2(jsonobject
                                        .getString("ANSTEXT2"));
                                YueSelectTest.setAnsText4(jsonobject
                                        .getString("ANSTEXT4"));
                                YueSelectTest
                                        .setTitle_theme_id(jsonobject
                                                .getString("TITLE_THEME_ID"));
                                YueSelectTest.setQuesUrl1(jsonobject
                                        .getString("QUESURL1"));
                                YueSelectTest.setQuesUrl2(jsonobject
                                        .getString("QUESURL2"));
                                YueSelectTest.setQuesUrl3(jsonobject
                                        .getString("QUESURL3"));
                                YueSelectTest
                                        .setHeardTxt(jsonobject
                                                .getString("HEADRTXT"));
                                YueSelectTest
                                        .setTitle_type(jsonobject
                                                .getString("TITLE_TYPE"));
                                YueSelectTest
                                        .setTitle_theme_annex_url(jsonobject
                                                .getString("ANNEX_URL"));
                                YueSelectTest
                                        .setTitle_theme_text(jsonobject
                                                .getString("TITLE_THEME_TEXT"));
                                YueSelectTest.setNeedbzy(jsonobject.getString("NEEDBZY"));
                                datas.add(YueSelectTest);
                            }
                            // Same follow-up as the test loader: draw the first question, then
                            // start audio downloads for listening questions.
                            downImg();
                            showTxt();
                            //听音题需要先下载音频
                            if ("3".equals(course_type) || "lianer".equals(musicType)) {
                                MyLog.d("ttt", "网络上取来的类型" + musicType);
                                downAudio(datas);
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "服务器数据有误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(), "网络请求错误", Toast.LENGTH_SHORT).show();
                MyLog.d("ttt", "网络请求错误");
                error.printStackTrace();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Unlike the test request, the choice code is sent in both branches. Logged-in
                // practice adds only the point id and uid.
                Map<String, String> map = new HashMap<String, String>();
                map.put(Constants.USER_CHOCIE_CODE, Constants.AUDITION);
                if (getIsUid()) {
                    map.put(Constants.COURSE_TYPE_POINT_ID, course_type_id);
                    map.put(Constants.UID, uid);
                    MyLog.d("ttt", "course_type_point_id:" + course_type_id);
                    MyLog.d("ttt", "uid:" + uid);
                } else {
                    map.put(Constants.PACID, pacId);
                    if (musicType != null) map.put(Constants.TYPE, musicType);
                    map.put(Constants.PACNAME, pacName);
                    map.put(Constants.STUDY_TEST_TYPE, studyTestType);
                    MyLog.d("ttt", "pacId" + pacId);
                    MyLog.d("ttt", "musicType" + musicType);
                }
                return map;

            }
        };
        requestQueue.add(request);
    }

    /**
     * 加载图片的方法。
     */
    final void downImg() {
        // 下载图片。
        YueLiFree YueSelectTest = datas.get(current);
        // Reads the question at current. URL fields are compared with "" below, so the loaders
        // must store an empty string, not null, for an absent item.
        String ansText1 = YueSelectTest.getAnsText1(), // 试题的文字
                ansText2 = YueSelectTest.getAnsText2(), ansText3 = YueSelectTest
                .getAnsText3(), ansText4 = YueSelectTest.getAnsText4(),
                questionImg1 = YueSelectTest.getQuesUrl1(), questionImg2 = YueSelectTest
                .getQuesUrl2(), questionImg3 = YueSelectTest.getQuesUrl3();
        // These five values are kept in fields because the type 10 and 11 show-answer handlers in
        // onClick load them later.
        ansURL1 = YueSelectTest.getAnsURL1();
        ansURL2 = YueSelectTest.getAnsURL2();
        answerHidden = YueSelectTest.getAnswerHidden();
        questionHidden1 = YueSelectTest.getQuestionHidden1();
        questionHidden2 = YueSelectTest.getQuestionHidden2();
        String ansimg3 = YueSelectTest.getAnsURL3(), ansimg4 = YueSelectTest
                .getAnsURL4(), type = YueSelectTest.getTitle_type();
        // Each stem image is shown only when its URL is non-empty. initState has already hidden
        // all three, so an empty URL leaves that image hidden.
        if (!questionImg1.equals("")) {
            Picasso.with(getApplicationContext()).load(
                    questionImg1).into(study_yueli_question_img);
            study_yueli_question_img.setVisibility(View.VISIBLE);
        }
        if (!questionImg2.equals("")) {
            Picasso.with(getApplicationContext()).load(questionImg2).into(study_yueli_question_img2);
            study_yueli_question_img2.setVisibility(View.VISIBLE);
        }
        if (!questionImg3.equals("")) {
            Picasso.with(getApplicationContext()).load(questionImg3).into(study_yueli_question_img3);
            study_yueli_question_img3.setVisibility(View.VISIBLE);
        }
        // title_type chooses one option layout. For example, "3" shows three with ansURL1 and
        // ansURL2 as its two images, and "13" shares type 4's three-image layout. A type with no
        // branch here shows no option layout.
        if (type.equals("1")) {
            one.setVisibility(View.VISIBLE);
            Picasso.with(getApplicationContext()).load(
                    ansURL1).into(one_img);
        } else if (type.equals("2")) {
            two.setVisibility(View.VISIBLE);
            Picasso.with(getApplicationContext()).load(ansURL1).into(two_img);
        } else if (type.equals("3")) {
            three.setVisibility(View.VISIBLE);
            Picasso.with(getApplicationContext()).load(ansURL1).into(three_img1);
            Picasso.with(getApplicationContext()).load(ansURL2).into(three_img2);
        } else if (type.equals("4") || type.equals("13")) {
            four.setVisibility(View.VISIBLE);
            Picasso.with(getApplicationContext()).load(ansURL1).into(four_img1);
            Picasso.with(getApplicationContext()).load(ansURL2).into(four_img2);
            Picasso.with(getApplicationContext()).load(ansimg3).into(four_img3);
        } else if (type.equals("5")) {
            five.setVisibility(View.VISIBLE);
            five_text1.setText(ansText1);
            five_text2.setText(ansText2);
            five_text3.setText(ansText3);
        } else if (type.equals("6")) {
            six.setVisibility(View.VISIBLE);
            Picasso.with(getApplicationContext()).load(ansURL1).into(six_img1);
            Picasso.with(getApplicationContext()).load(ansURL2).into(six_img2);
            Picasso.with(getApplicationContext()).load(ansimg3).into(six_img3);
            Picasso.with(getApplicationContext()).load(ansimg4).into(six_img4);
        } else if (type.equals("7")) {
            seven.setVisibility(View.VISIBLE);
            seven_text1.setText(ansText1);
            seven_text2.setText(ansText2);
            seven_text3.setText(ansText3);
            seven_text4.setText(ansText4);
        } else if (type.equals("8")) {
            // 类型8没有选项布局
        } else if (type.equals("10")) {
            // Types 10 and 11 only make the layout visible here; their images load when the
            // show-answer button is pressed.
            ten.setVisibility(View.VISIBLE);
        } else if (type.equals("11")) {
            eleven.setVisibility(View.VISIBLE);
        } else if (type.equals("12")) {
            twelve.setVisibility(View.VISIBLE);
            twelve_text1.setText(ansText1);
            twelve_text2.setText(ansText2);
        } else if (type.equals("14")) {
            // Types 14 and 15 show option buttons with no image or text loaded by this method.
            forteen.setVisibility(View.VISIBLE);
        } else if (type.equals("15")) {
            fifteen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示所有的文本
     */
    final void showTxt() {
        study_test_question
                .setText(datas.get(current).getTitle_theme_text());
        if (flag.equals("1")) {
            if (getIsUid()) {
                study_test_title.setText(titleName + "-练习" + "---" + (current + 1) + "/" + datas.size() + "题");
            } else {
                study_test_title.setText(pacName + "练习");
            }

        } else if (flag.equals("2")) {
            if (getIsUid()) {
                study_test_title.setText(course_type_theme_name + "测试---" + "第" + (current + 1) + "/" + datas.size() + "题");
            } else {
                study_test_title.setText(pacName + "测试" + "---" + "第" + (current + 1) + "/" + datas.size() + "题");
            }
        } else if (flag.equals("3")) {
            // In review, a missing or empty theme name means the test came from a package, so the
            // title uses pacName without a question counter.
            if (course_type_theme_name == null || course_type_theme_name.equals("")) {
                study_test_title.setText(pacName + "测试成绩");
            } else study_test_title.setText(course_type_theme_name + "测试成绩" + "---" + "第" + (current + 1) + "/" + datas.size() + "题");
        }
        // Refreshed in every mode. The practice checks in onCheckedChanged compare against this
        // value.
        rightnumber = datas.get(current).getRightAnswer();
        String needbzy = datas.get(current).getNeedbzy();
        // A null or empty NEEDBZY leaves the label as it was for the previous question. "2" and
        // "3" label the lead-in 预备拍, and any other value labels it 标准音.
        if (needbzy != null && !needbzy.equals("")) {
            if (needbzy.equals("2") || needbzy.equals("3")) {
                study_test_play_type.setText("预备拍");
            } else {
                study_test_play_type.setText("标准音");
            }
        }
        //听音题的时候显示播放按钮
        if ("3".equals(course_type) || "lianer".equals(musicType)) {
            study_test_start.setVisibility(View.VISIBLE);
            study_test_play_linearlay.setVisibility(View.VISIBLE);
        } else progressDialog.cancel();
    }

    /**
     * Handles every click by view id. Each question-navigation branch calls initState before
     * downImg and showTxt, so the old question's layout, choices and audio are cleared first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.yueli_test_back:
                finish();
                break;
            // 上一题
            case R.id.test_question_lastquestion:
                // Going back leaves userAnswer unchanged. In practice and test, initState disables
                // next again, so the question must be answered again before moving on.
                current--;
                initState();
                if (current == 0) {
                    test_question_lastquestion.setEnabled(false);
                    test_question_lastquestion.setBackgroundResource(R.mipmap.norlnextbac);
                } else {
                    test_question_lastquestion.setEnabled(true);
                    test_question_lastquestion.setBackgroundResource(R.mipmap.freetstlastbac);
                }
                if (current == datas.size() - 1) {
                    test_question_nextquestion.setText("完成");
                } else {
                    test_question_nextquestion.setText("下一题");
                }
                downImg();
                showTxt();
                break;
            // 下一题
            case R.id.test_question_nextquestion:
                // Review moves forward without storing anything. At the last index next is
                // disabled and relabelled 交卷, so this branch cannot take current past the end.
                if (flag.equals("3")) {
                    current++;
                    initState();
                    if (current > 0 && current < datas.size() - 1) {
                        test_question_lastquestion.setEnabled(true);
                        test_question_lastquestion.setBackgroundResource(R.mipmap.freetstlastbac);
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                    }
                    if (current == datas.size() - 1) {
                        test_question_nextquestion.setEnabled(false);
                        test_question_nextquestion.setBackgroundResource(R.mipmap.norlnextbac);
                        test_question_nextquestion.setText("交卷");
                        test_question_lastquestion.setEnabled(true);
                        test_question_lastquestion.setBackgroundResource(R.mipmap.freetstlastbac);
                    }
                    showTxt();
                    downImg();
                } else {
                    // The choice is kept at its question's index when the user moves forward, so
                    // answering a question again after going back replaces its answer.
                    if (userAnswer != null) {
                        // Example: with answers stored for indexes 0 to 2 (size 3), going back to
                        // 1 and pressing next sets index 1. On a first pass at index 3, size 3 is
                        // not greater than 3, so the answer is added.
                        if (current < userAnswer.size()) {
                            userAnswer.set(current, userAns);
                        } else {
                            userAnswer.add(userAns);
                        }
                    }
                    // In practice and test, initState runs before the end-of-list check below. It
                    // does not read datas in these modes, so it works even when current equals
                    // datas.size().
                    current++;
                    initState();
                    if (current == 0) {
                        test_question_lastquestion.setEnabled(false);
                    } else {
                        test_question_lastquestion.setEnabled(true);
                        test_question_lastquestion.setBackgroundResource(R.mipmap.freetstlastbac);
                    }
                    // On the last question the label becomes 完成 in practice and 交卷 in test.
                    if (current == datas.size() - 1) {
                        if (flag.equals("1")) {
                            test_question_nextquestion.setText("完成");
                        } else if (flag.equals("2")) {
                            test_question_nextquestion.setText("交卷");
                        }
                    } else {
                        test_question_nextquestion.setText("下一题");
                    }
                    // Pressing next on the last question pushes current to datas.size(). It is
                    // stepped back so the last question stays on screen, and a dialog appears
                    // instead of a new question. Example: with 5 questions, next on index 4 stores
                    // its answer, current becomes 5, then returns to 4.
                    if (current == datas.size()) {
                        current--;
                        if (flag.equals("1")) {
                            // Only logged-in practice records completion. Volley delivers the
                            // reply after this handler returns, so myDialog below is already
                            // assigned when doPost's listener cancels it.
                            if (getIsUid()) {
                                doPost(Constants.USING_LIBRARY + "/comleteRecord/insertComleteRecord.do");
                            }
                            View finishView = LayoutInflater.from(this).inflate(R.layout.study_finished_item, null);
                            TextView finishTextView = (TextView) finishView.findViewById(R.id.study_finish_txt);
                            finishTextView.setOnClickListener(this);
                            myDialog = new MyDialog(this);
                            myDialog.showDialog(finishView, 0, 0);
                            myDialog.show();

                        } else if (flag.equals("2")) {
                            // The test finish dialog offers two choices, handled by the
                            // study_finish_later and study_finish_quiet cases.
                            View finishView = LayoutInflater.from(this).inflate(R.layout.study_comprehensive_finished_item, null);
                            TextView TextViewLater = (TextView) finishView.findViewById(R.id.study_finish_later);
                            TextView TextViewQuiet = (TextView) finishView.findViewById(R.id.study_finish_quiet);
                            TextViewLater.setOnClickListener(this);
                            TextViewQuiet.setOnClickListener(this);
                            myDialog = new MyDialog(this);
                            myDialog.showDialog(finishView, 0, 0);
                            myDialog.show();
                        }
                    }

                    // Redraws current. After the end-of-list step back this is the last question
                    // again, cleared by initState, with next disabled.
                    showTxt();
                    downImg();
                }
                break;
            // 10类题目的解答
            case R.id.ten_show_ans:
                // Toggles ten_img1, then loads each non-empty hidden URL into the same view.
                // Picasso cancels an earlier request on a target when a new one starts, so the
                // last non-empty value of answerHidden, questionHidden1 and questionHidden2 is the
                // one shown. Enabling next afterwards is how a type 10 question can be passed
                // without options.
                if (interlocution) {
                    ten_img1.setVisibility(View.VISIBLE);
                    interlocution = false;
                } else {
                    ten_img1.setVisibility(View.INVISIBLE);
                    interlocution = true;
                }
                if (!answerHidden.equals("")) {
                    Picasso.with(getApplicationContext()).load(answerHidden)
                            .into(ten_img1);
                }
                if (!questionHidden1.equals("")) {
                    Picasso.with(getApplicationContext()).load(questionHidden1)
                            .into(ten_img1);
                }
                if (!questionHidden2.equals("")) {
                    Picasso.with(getApplicationContext()).load(questionHidden2)
                            .into(ten_img1);
                }
                test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                test_question_nextquestion.setEnabled(true);
                break;
            // 11类题目的解答
            case R.id.eleven_show_ans:
                // Both images toggle together. eleven_img1 receives answerHidden and then
                // questionHidden1, so questionHidden1 wins when both are set; eleven_img2 gets
                // questionHidden2.
                if (interlocution) {
                    eleven_img2.setVisibility(View.VISIBLE);
                    eleven_img1.setVisibility(View.VISIBLE);
                    interlocution = false;
                } else {
                    eleven_img2.setVisibility(View.INVISIBLE);
                    eleven_img1.setVisibility(View.INVISIBLE);
                    interlocution = true;
                }
                if (!answerHidden.equals("")) {
                    Picasso.with(getApplicationContext()).load(answerHidden)
                            .into(eleven_img1);
                }
                if (!questionHidden1.equals("")) {
                    Picasso.with(getApplicationContext()).load(questionHidden1)
                            .into(eleven_img1);
                }
                if (!questionHidden2.equals("")) {
                    Picasso.with(getApplicationContext()).load(questionHidden2)
                            .into(eleven_img2);
                }
                test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                test_question_nextquestion.setEnabled(true);
                break;

            case R.id.study_test_start:
                // NEEDBZY of the current question picks the lead-in. Start stays disabled until
                // initState re-enables it on a question change, so one click runs the whole
                // three-round sequence driven by onCompletion.
                playAudio(datas.get(current).getNeedbzy());
                study_test_start.setEnabled(false);
                break;

            case R.id.study_finish_later:
                //稍后交卷，关闭提示框
                myDialog.cancel();
                break;

            case R.id.study_finish_quiet:
                //交卷，进入测试结果界面
                Intent intent = new Intent(this, ResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("course_type_theme_name", course_type_theme_name);
                bundle.putSerializable("ans", (Serializable) userAnswer);
                bundle.putSerializable("data", (Serializable) datas);
                intent.putExtra("course_type_theme_id", course_type_theme_id);
                intent.putExtra("flag", "2");
                intent.putExtra("uid", uid);
                intent.putExtra("course_type", course_type);
                intent.putExtra("course_id", course_id);
                intent.putExtra("pacName", pacName);
                intent.putExtra("musicType", musicType);
                intent.putExtra("pacId", pacId);
                intent.putExtra("studyTestType", studyTestType);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;

            case R.id.study_finish_txt:
                // Closes the practice finish dialog and leaves the screen.
                myDialog.cancel();
                finish();
                break;
        }
    }

    /**
     * 播放音频
     *
     * @param audioType 音频的类型，0：先播放标准音，1：播放已经下载的音频，2：先播放四分拍，其他：先播放八分拍
     */
    private void playAudio(String audioType) {
        // Each branch resets lMediaPlayer, starts the lead-in, and prepares mMediaPlayer with
        // <current>.mp3 without starting it; onCompletion starts it when the lead-in ends. Raw
        // resources are read through the AssetFileDescriptor's descriptor, start offset and length
        // because the sound sits inside the app package.
        if (audioType.equals("0")) {
            AssetFileDescriptor fileDescriptor =
                    getResources().openRawResourceFd(R.raw.biaozhun);
            try {
                lMediaPlayer.reset();
                lMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                        fileDescriptor.getStartOffset(),
                        fileDescriptor.getLength());
                lMediaPlayer.prepare();
                lMediaPlayer.start();
                study_test_biaozhun_img.setBackgroundResource(R.mipmap.lianerlv);
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(mDownloadDir.getAbsolutePath() + "/" + current + ".mp3");
                mMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (audioType.equals("1")) {
            try {
                lMediaPlayer.reset();
                lMediaPlayer.setDataSource(mDownloadDir.getAbsolutePath() + "/" + current + ".mp3");
                lMediaPlayer.prepare();
                lMediaPlayer.start();
                study_test_play_img1.setBackgroundResource(R.mipmap.lianerting);
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(mDownloadDir.getAbsolutePath() + "/" + current + ".mp3");
                mMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (audioType.equals("2")) {
            AssetFileDescriptor fileDescriptor =
                    getResources().openRawResourceFd(R.raw.sifenpai);
            try {
                lMediaPlayer.reset();
                lMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                        fileDescriptor.getStartOffset(),
                        fileDescriptor.getLength());
                lMediaPlayer.prepare();
                lMediaPlayer.start();
                study_test_biaozhun_img.setBackgroundResource(R.mipmap.lianerlv);
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(mDownloadDir.getAbsolutePath() + "/" + current + ".mp3");
                mMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            AssetFileDescriptor fileDescriptor =
                    getResources().openRawResourceFd(R.raw.bafenpai);
            try {
                lMediaPlayer.reset();
                lMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                        fileDescriptor.getStartOffset(),
                        fileDescriptor.getLength());
                lMediaPlayer.prepare();
                lMediaPlayer.start();
                study_test_biaozhun_img.setBackgroundResource(R.mipmap.lianerlv);
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(mDownloadDir.getAbsolutePath() + "/" + current + ".mp3");
                mMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The listener is set again after every call. It is the same one set in onCreate.
        lMediaPlayer.setOnCompletionListener(this);
    }

    /**
     * Both players finish here, and player tells which one did. Trace: the lead-in ends (player
     * true, cout 0), so the question audio starts, cout becomes 1 and the first image is marked.
     * That audio ends (player false), so playAudio starts a new lead-in. This repeats until the
     * third question play; after it ends, cout is 3 and further completions do nothing.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (cout != 3) {
            if (player) {
                try {
                    // mMediaPlayer was prepared by the playAudio call that started this lead-in.
                    // If that prepare failed, start throws, the exception is caught below, and the
                    // chain stops.
                    mMediaPlayer.start();
                    player = false;
                    cout++;
                    // The lead-in image returns to idle as soon as the question audio takes over.
                    study_test_biaozhun_img.setBackgroundResource(R.mipmap.lianernor);
                    if (cout == 1) {
                        study_test_play_img1.setBackgroundResource(R.mipmap.lianerting);
                    } else if (cout == 2) {
                        study_test_play_img2.setBackgroundResource(R.mipmap.lianerting);
                    } else if (cout == 3) {
                        study_test_play_img3.setBackgroundResource(R.mipmap.lianerting);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // playAudio re-prepares mMediaPlayer along with the new lead-in; flipping player
                // back to true makes the lead-in's completion start the question audio again.
                playAudio(datas.get(current).getNeedbzy());
                player = true;
            }
        }

    }

    /**
     * 每次点击下一题，点击上一题时进场状态的初始化。
     */
    private void initState() {
        // Review marks are drawn for the question now shown, whichever way the user moved to it.
        if (flag.equals("3")) {
            // This has to run before setCheckedAndBack below, which compares each option with
            // rightnumber.
            rightnumber = datas.get(current).getRightAnswer();
        }
        // Each group's buttons are unchecked and restyled for the mode before clearCheck. In
        // review this is where the right and wrong marks are drawn. Groups with fewer than four
        // options pass null for the missing buttons.
        setCheckedAndBack(one_select_1, one_select_2, one_select_3,
                null);
        one_select.clearCheck();
        setCheckedAndBack(two_select_1, two_select_2, two_select_3,
                two_select_4);
        two_select.clearCheck();
        setCheckedAndBack(three_select_1, three_select_2, three_select_3,
                three_select_4);
        three_select.clearCheck();
        three_select2.clearCheck();
        setCheckedAndBack(four_select_1, four_select_2, four_select_3,
                null);
        four_select.clearCheck();
        setCheckedAndBack(five_select_1, five_select_2, five_select_3,
                null);
        five_select.clearCheck();
        setCheckedAndBack(six_select_1, six_select_2, six_select_3,
                six_select_4);
        six_select.clearCheck();
        setCheckedAndBack(seven_select_1, seven_select_2, seven_select_3,
                seven_select_4);
        seven_select.clearCheck();
        setCheckedAndBack(twelve_select_1, twelve_select_2, null,
                null);
        twelve_select.clearCheck();
        setCheckedAndBack(forteen_select_1, forteen_select_2,
                forteen_select_3, null);
        forteen_select.clearCheck();
        setCheckedAndBack(fifteen_select_1, fifteen_select_2,
                fifteen_select_3, fifteen_select_4);
        fifteen_select.clearCheck();
        // This comes after every clearCheck call, because clearing reports a change to
        // onCheckedChanged, which in test mode enables next. Setting it here keeps next disabled
        // until a real choice is made. Review keeps next enabled.
        if (!flag.equals("3")) {
            test_question_nextquestion.setBackgroundResource(R.mipmap.norlnextbac);
            test_question_nextquestion.setEnabled(false);
        } else {
            test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
            test_question_nextquestion.setEnabled(true);
        }
        // Every option layout and stem image is hidden so that downImg can show only those the new
        // question uses.
        one.setVisibility(View.GONE);
        two.setVisibility(View.GONE);
        three.setVisibility(View.GONE);
        four.setVisibility(View.GONE);
        five.setVisibility(View.GONE);
        six.setVisibility(View.GONE);
        seven.setVisibility(View.GONE);
        ten.setVisibility(View.GONE);
        eleven.setVisibility(View.GONE);
        twelve.setVisibility(View.GONE);
        forteen.setVisibility(View.GONE);
        fifteen.setVisibility(View.GONE);
        study_yueli_question_img.setVisibility(View.GONE);
        study_yueli_question_img2.setVisibility(View.GONE);
        study_yueli_question_img3.setVisibility(View.GONE);
        eleven_img1.setVisibility(View.INVISIBLE);
        eleven_img2.setVisibility(View.INVISIBLE);
        ten_img1.setVisibility(View.INVISIBLE);
        // Reset so the first show-answer click on the new question shows the images.
        interlocution = true;
        // No option is picked on the question shown next, so no earlier choice is recorded for it.
        userAns = "";
        study_test_start.setEnabled(true);
        // Stopping and resetting both players halts any round still playing and returns them to
        // idle, so playAudio can set a fresh data source. cout and player below restart the
        // three-round cycle.
        mMediaPlayer.stop();
        mMediaPlayer.reset();
        lMediaPlayer.stop();
        lMediaPlayer.reset();
        study_test_biaozhun_img.setBackgroundResource(R.mipmap.lianernor);
        study_test_play_img1.setBackgroundResource(R.mipmap.lianernor);
        study_test_play_img2.setBackgroundResource(R.mipmap.lianernor);
        study_test_play_img3.setBackgroundResource(R.mipmap.lianernor);
        cout = 0;
        player = true;
        // Clearing the drawables keeps the old question's pictures from showing while Picasso
        // loads new ones.
        study_yueli_question_img.setImageDrawable(null);
        study_yueli_question_img2.setImageDrawable(null);
        study_yueli_question_img3.setImageDrawable(null);
        one_img.setImageDrawable(null);
        two_img.setImageDrawable(null);
        three_img1.setImageDrawable(null);
        three_img2.setImageDrawable(null);
        four_img1.setImageDrawable(null);
        four_img2.setImageDrawable(null);
        four_img3.setImageDrawable(null);
        six_img1.setImageDrawable(null);
        six_img2.setImageDrawable(null);
        six_img3.setImageDrawable(null);
        six_img4.setImageDrawable(null);
        // Only a request to the runtime for a collection.
        System.gc();
    }

    /**
     * Called for every option group, including with -1 when initState clears a group. Practice
     * reacts only to the right option, test records any choice, and review does nothing because
     * its options are disabled.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // In practice a wrong choice changes nothing, so next stays disabled. The right one
        // enables next, gives that option its r-prefixed drawable, and gives the others plain
        // ones. Example: with rightnumber "2", picking one_select_3 leaves the screen as it is,
        // while picking one_select_2 enables next. A -1 from clearCheck matches no case.
        if (flag.equals("1")) {
            switch (checkedId) {
                case R.id.one_select_1:
                    if (rightnumber.equals("1")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        one_select_1.setBackgroundResource(R.drawable.freetest_backgroundra);
                        one_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        one_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                    }
                    break;
                case R.id.one_select_2:
                    if (rightnumber.equals("2")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        one_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        one_select_2.setBackgroundResource(R.drawable.freetest_backgroundrb);
                        one_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                    }
                    break;
                case R.id.one_select_3:
                    if (rightnumber.equals("3")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        one_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        one_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        one_select_3.setBackgroundResource(R.drawable.freetest_backgroundrc);
                    }
                    break;
                case R.id.two_select_1:
                    if (rightnumber.equals("1")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        two_select_1.setBackgroundResource(R.drawable.freetest_backgroundra);
                        two_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        two_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                        two_select_4.setBackgroundResource(R.drawable.freetest_backgroundd);
                    }
                    break;
                case R.id.two_select_2:
                    if (rightnumber.equals("2")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        two_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        two_select_2.setBackgroundResource(R.drawable.freetest_backgroundrb);
                        two_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                        two_select_4.setBackgroundResource(R.drawable.freetest_backgroundd);
                    }
                    break;
                case R.id.two_select_3:
                    if (rightnumber.equals("3")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        two_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        two_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        two_select_3.setBackgroundResource(R.drawable.freetest_backgroundrc);
                        two_select_4.setBackgroundResource(R.drawable.freetest_backgroundd);
                    }
                    break;
                case R.id.two_select_4:
                    if (rightnumber.equals("4")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        two_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        two_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        two_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                        two_select_4.setBackgroundResource(R.drawable.freetest_backgroundrd);
                    }
                    break;

                case R.id.three_select_1:
                    if (rightnumber.equals("1")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        three_select_1.setBackgroundResource(R.drawable.freetest_backgroundra);
                        three_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        three_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                        three_select_4.setBackgroundResource(R.drawable.freetest_backgroundd);
                    }
                    break;
                case R.id.three_select_2:
                    if (rightnumber.equals("2")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        three_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        three_select_2.setBackgroundResource(R.drawable.freetest_backgroundrb);
                        three_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                        three_select_4.setBackgroundResource(R.drawable.freetest_backgroundd);
                    }
                    break;
                case R.id.three_select_3:
                    if (rightnumber.equals("3")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        three_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        three_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        three_select_3.setBackgroundResource(R.drawable.freetest_backgroundrc);
                        three_select_4.setBackgroundResource(R.drawable.freetest_backgroundd);
                    }
                    break;
                case R.id.three_select_4:
                    if (rightnumber.equals("4")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        three_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        three_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        three_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                        three_select_4.setBackgroundResource(R.drawable.freetest_backgroundrd);
                    }
                    break;
                case R.id.four_select_1:
                    if (rightnumber.equals("1")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        four_select_1.setBackgroundResource(R.drawable.freetest_backgroundra);
                        four_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        four_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                    }
                    break;
                case R.id.four_select_2:
                    if (rightnumber.equals("2")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        four_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        four_select_2.setBackgroundResource(R.drawable.freetest_backgroundrb);
                        four_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                    }
                    break;
                case R.id.four_select_3:
                    if (rightnumber.equals("3")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        four_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        four_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        four_select_3.setBackgroundResource(R.drawable.freetest_backgroundrc);
                    }
                    break;
                case R.id.five_select_1:
                    if (rightnumber.equals("1")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        five_select_1.setBackgroundResource(R.drawable.freetest_backgroundra);
                        five_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        five_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                    }
                    break;
                case R.id.five_select_2:
                    if (rightnumber.equals("2")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        five_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        five_select_2.setBackgroundResource(R.drawable.freetest_backgroundrb);
                        five_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                    }
                    break;
                case R.id.five_select_3:
                    if (rightnumber.equals("3")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        five_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        five_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        five_select_3.setBackgroundResource(R.drawable.freetest_backgroundrc);
                    }
                    break;
                case R.id.six_select_1:
                    if (rightnumber.equals("1")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        six_select_1.setBackgroundResource(R.drawable.freetest_backgroundra);
                        six_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        six_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                        six_select_4.setBackgroundResource(R.drawable.freetest_backgroundd);
                    }
                    break;
                case R.id.six_select_2:
                    if (rightnumber.equals("2")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        six_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        six_select_2.setBackgroundResource(R.drawable.freetest_backgroundrb);
                        six_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                        six_select_4.setBackgroundResource(R.drawable.freetest_backgroundd);
                    }
                    break;
                case R.id.six_select_3:
                    if (rightnumber.equals("3")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        six_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        six_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        six_select_3.setBackgroundResource(R.drawable.freetest_backgroundrc);
                        six_select_4.setBackgroundResource(R.drawable.freetest_backgroundd);
                    }
                    break;
                case R.id.six_select_4:
                    if (rightnumber.equals("4")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        six_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        six_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        six_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                        six_select_4.setBackgroundResource(R.drawable.freetest_backgroundrd);
                    }
                    break;
                case R.id.seven_select_1:
                    if (rightnumber.equals("1")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        seven_select_1.setBackgroundResource(R.drawable.freetest_backgroundra);
                        seven_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        seven_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                        seven_select_4.setBackgroundResource(R.drawable.freetest_backgroundd);
                    }
                    break;
                case R.id.seven_select_2:
                    if (rightnumber.equals("2")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        seven_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        seven_select_2.setBackgroundResource(R.drawable.freetest_backgroundrb);
                        seven_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                        seven_select_4.setBackgroundResource(R.drawable.freetest_backgroundd);
                    }
                    break;
                case R.id.seven_select_3:
                    if (rightnumber.equals("3")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        seven_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        seven_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        seven_select_3.setBackgroundResource(R.drawable.freetest_backgroundrc);
                        seven_select_4.setBackgroundResource(R.drawable.freetest_backgroundd);
                    }
                    break;
                case R.id.seven_select_4:
                    if (rightnumber.equals("4")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        seven_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        seven_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        seven_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                        seven_select_4.setBackgroundResource(R.drawable.freetest_backgroundrd);
                    }
                    break;
                case R.id.twelve_select_1:
                    if (rightnumber.equals("1")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        twelve_select_1.setBackgroundResource(R.drawable.freetest_backgroundra);
                        twelve_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                    }
                    break;
                case R.id.twelve_select_2:
                    if (rightnumber.equals("2")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        twelve_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        twelve_select_2.setBackgroundResource(R.drawable.freetest_backgroundrb);
                    }
                    break;
                case R.id.forteen_select_1:
                    if (rightnumber.equals("1")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        forteen_select_1.setBackgroundResource(R.drawable.freetest_backgroundra);
                        forteen_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        forteen_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                    }
                    break;
                case R.id.forteen_select_2:
                    if (rightnumber.equals("2")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        forteen_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        forteen_select_2.setBackgroundResource(R.drawable.freetest_backgroundrb);
                        forteen_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                    }
                    break;
                case R.id.forteen_select_3:
                    if (rightnumber.equals("3")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        forteen_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        forteen_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        forteen_select_3.setBackgroundResource(R.drawable.freetest_backgroundrc);
                    }
                    break;
                case R.id.fifteen_select_1:
                    if (rightnumber.equals("1")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        fifteen_select_1.setBackgroundResource(R.drawable.freetest_backgroundra);
                        fifteen_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        fifteen_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                    }
                    break;
                case R.id.fifteen_select_2:
                    if (rightnumber.equals("2")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        fifteen_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        fifteen_select_2.setBackgroundResource(R.drawable.freetest_backgroundrb);
                        fifteen_select_3.setBackgroundResource(R.drawable.freetest_backgroundc);
                    }
                    break;
                case R.id.fifteen_select_3:
                    if (rightnumber.equals("3")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        fifteen_select_1.setBackgroundResource(R.drawable.freetest_backgrounda);
                        fifteen_select_2.setBackgroundResource(R.drawable.freetest_backgroundb);
                        fifteen_select_3.setBackgroundResource(R.drawable.freetest_backgroundrc);
                    }
                    break;
                case R.id.fifteen_select_4:
                    if (rightnumber.equals("4")) {
                        test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
                        test_question_nextquestion.setEnabled(true);
                        fifteen_select_4.setBackgroundResource(R.drawable.freetest_backgroundrd);
                    }
                    break;
            }
        } else if (flag.equals("2")) {
            // Any change, even the -1 from clearCheck, enables next and restyles every option in
            // all groups with the priamryfreetest set, so no right or wrong is shown while
            // testing.
            test_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
            test_question_nextquestion.setEnabled(true);
            one_select_1.setBackgroundResource(R.drawable.priamryfreetest_backgroundra);
            one_select_2.setBackgroundResource(R.drawable.priamryfreetest_backgroundrb);
            one_select_3.setBackgroundResource(R.drawable.priamryfreetest_backgroundrc);
            two_select_1.setBackgroundResource(R.drawable.priamryfreetest_backgroundra);
            two_select_2.setBackgroundResource(R.drawable.priamryfreetest_backgroundrb);
            two_select_3.setBackgroundResource(R.drawable.priamryfreetest_backgroundrc);
            two_select_4.setBackgroundResource(R.drawable.priamryfreetest_backgroundrd);
            three_select_1.setBackgroundResource(R.drawable.priamryfreetest_backgroundra);
            three_select_2.setBackgroundResource(R.drawable.priamryfreetest_backgroundrb);
            three_select_3.setBackgroundResource(R.drawable.priamryfreetest_backgroundrc);
            three_select_4.setBackgroundResource(R.drawable.priamryfreetest_backgroundrd);
            four_select_1.setBackgroundResource(R.drawable.priamryfreetest_backgroundra);
            four_select_2.setBackgroundResource(R.drawable.priamryfreetest_backgroundrb);
            four_select_3.setBackgroundResource(R.drawable.priamryfreetest_backgroundrc);
            five_select_1.setBackgroundResource(R.drawable.priamryfreetest_backgroundra);
            five_select_2.setBackgroundResource(R.drawable.priamryfreetest_backgroundrb);
            five_select_3.setBackgroundResource(R.drawable.priamryfreetest_backgroundrc);
            six_select_1.setBackgroundResource(R.drawable.priamryfreetest_backgroundra);
            six_select_2.setBackgroundResource(R.drawable.priamryfreetest_backgroundrb);
            six_select_3.setBackgroundResource(R.drawable.priamryfreetest_backgroundrc);
            six_select_4.setBackgroundResource(R.drawable.priamryfreetest_backgroundrd);
            seven_select_1.setBackgroundResource(R.drawable.priamryfreetest_backgroundra);
            seven_select_2.setBackgroundResource(R.drawable.priamryfreetest_backgroundrb);
            seven_select_3.setBackgroundResource(R.drawable.priamryfreetest_backgroundrc);
            seven_select_4.setBackgroundResource(R.drawable.priamryfreetest_backgroundrd);
            twelve_select_1.setBackgroundResource(R.drawable.priamryfreetest_backgroundra);
            twelve_select_2.setBackgroundResource(R.drawable.priamryfreetest_backgroundrb);
            forteen_select_1.setBackgroundResource(R.drawable.priamryfreetest_backgroundra);
            forteen_select_2.setBackgroundResource(R.drawable.priamryfreetest_backgroundrb);
            forteen_select_3.setBackgroundResource(R.drawable.priamryfreetest_backgroundrc);
            fifteen_select_1.setBackgroundResource(R.drawable.priamryfreetest_backgroundra);
            fifteen_select_2.setBackgroundResource(R.drawable.priamryfreetest_backgroundrb);
            fifteen_select_3.setBackgroundResource(R.drawable.priamryfreetest_backgroundrc);
            // 记录用户选择的答案
            switch (checkedId) {
                case R.id.one_select_1:
                case R.id.two_select_1:
                case R.id.three_select_1:
                case R.id.four_select_1:
                case R.id.five_select_1:
                case R.id.six_select_1:
                case R.id.seven_select_1:
                case R.id.twelve_select_1:
                case R.id.forteen_select_1:
                case R.id.fifteen_select_1:
                    userAns = "1";
                    break;
                case R.id.one_select_2:
                case R.id.two_select_2:
                case R.id.three_select_2:
                case R.id.four_select_2:
                case R.id.five_select_2:
                case R.id.six_select_2:
                case R.id.seven_select_2:
                case R.id.twelve_select_2:
                case R.id.forteen_select_2:
                case R.id.fifteen_select_2:
                    userAns = "2";
                    break;
                case R.id.one_select_3:
                case R.id.two_select_3:
                case R.id.three_select_3:
                case R.id.four_select_3:
                case R.id.five_select_3:
                case R.id.six_select_3:
                case R.id.seven_select_3:
                case R.id.forteen_select_3:
                case R.id.fifteen_select_3:
                    userAns = "3";
                    break;
                case R.id.two_select_4:
                case R.id.three_select_4:
                case R.id.six_select_4:
                case R.id.seven_select_4:
                case R.id.fifteen_select_4:
                    userAns = "4";
                    break;
                default:
                    break;
            }
        } else if (flag.equals("3")) {

        }
    }

    @Override
    protected void onDestroy() {
        // Both players are released and nulled, then downloads still running are cancelled, and
        // super.onDestroy runs last.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (lMediaPlayer != null) {
            lMediaPlayer.stop();
            lMediaPlayer.release();
            lMediaPlayer = null;
        }
        if (instance != null) {
            instance.cancelAll();
        }
        super.onDestroy();
    }

    /*
     * 重置选项的选中状态和背景；查看成绩时选项不可点击，并标出正确答案和用户的选择
     */
    public void setCheckedAndBack(RadioButton bt1, RadioButton bt2,
                                  RadioButton bt3, RadioButton bt4) {
        // Each non-null button is unchecked and given the mode's base background. In review it is
        // also disabled and gets the right mark when its number equals rightnumber; it gets a
        // wrong mark when it is the user's choice but not the right one. Example: right "2" and
        // user "3" give B bdui and C ccuo, while A and D stay plain.
        if (bt1 != null) {
            bt1.setChecked(false);
            if (flag.equals("1")) {
                bt1.setBackgroundResource(R.drawable.freetest_backgrounda);
            } else if (flag.equals("2")) {
                bt1.setBackgroundResource(R.drawable.priamryfreetest_backgroundra);
            } else if (flag.equals("3")) {
                bt1.setBackgroundResource(R.drawable.freetest_backgrounda);
                bt1.setEnabled(false);
                if (rightnumber.equals("1")) {
                    bt1.setBackgroundResource(R.mipmap.adui);
                }
                // In review, userAnswer must hold an entry at current. An empty entry matches no
                // option, so only the right mark appears.
                String s = userAnswer.get(current);
                if (s.equals("1") && s.equals(rightnumber)) {
                    bt1.setBackgroundResource(R.mipmap.adui);
                } else if (s.equals("1") && !s.equals(rightnumber)) {
                    bt1.setBackgroundResource(R.mipmap.acuo);
                }
            }
        }
        if (bt2 != null) {
            bt2.setChecked(false);
            if (flag.equals("1")) {
                bt2.setBackgroundResource(R.drawable.freetest_backgroundb);
            } else if (flag.equals("2")) {
                bt2.setBackgroundResource(R.drawable.priamryfreetest_backgroundrb);
            } else if (flag.equals("3")) {
                bt2.setBackgroundResource(R.drawable.freetest_backgroundb);
                bt2.setEnabled(false);
                if (rightnumber.equals("2")) {
                    bt2.setBackgroundResource(R.mipmap.bdui);
                }
                String s = userAnswer.get(current);
                if (s.equals("2") && s.equals(rightnumber)) {
                    bt2.setBackgroundResource(R.mipmap.bdui);
                } else if (s.equals("2") && !s.equals(rightnumber)) {
                    bt2.setBackgroundResource(R.mipmap.bcuo);
                }
            }
        }
        if (bt3 != null) {
            bt3.setChecked(false);
            if (flag.equals("1")) {
                bt3.setBackgroundResource(R.drawable.freetest_backgroundc);
            } else if (flag.equals("2")) {
                bt3.setBackgroundResource(R.drawable.priamryfreetest_backgroundrc);
            } else if (flag.equals("3")) {
                bt3.setEnabled(false);
                bt3.setBackgroundResource(R.drawable.freetest_backgroundc);
                if (rightnumber.equals("3")) {
                    bt3.setBackgroundResource(R.mipmap.cdui);
                }
                String s = userAnswer.get(current);
                if (s.equals("3") && s.equals(rightnumber)) {
                    bt3.setBackgroundResource(R.mipmap.cdui);
                } else if (s.equals("3") && !s.equals(rightnumber)) {
                    bt3.setBackgroundResource(R.mipmap.ccuo);
                }
            }
        }
        if (bt4 != null) {
            bt4.setChecked(false);
            if (flag.equals("1")) {
                bt4.setBackgroundResource(R.drawable.freetest_backgroundd);
            } else if (flag.equals("2")) {
                bt4.setBackgroundResource(R.drawable.priamryfreetest_backgroundrd);
            } else if (flag.equals("3")) {
                bt4.setEnabled(false);
                bt4.setBackgroundResource(R.drawable.freetest_backgroundd);
                if (rightnumber.equals("4")) {
                    bt4.setBackgroundResource(R.mipmap.ddui);
                }
                String s = userAnswer.get(current);
                if (s.equals("4") && s.equals(rightnumber)) {
                    bt4.setBackgroundResource(R.mipmap.ddui);
                } else if (s.equals("4") && !s.equals(rightnumber)) {
                    bt4.setBackgroundResource(R.mipmap.dcuo);
                }
            }
        }
    }

    /**
     * 练习完成，上传完成记录至服务器（POST）
     */
    public void doPost(String url) {
        // Posts the practice completion record. The reply only decides when the finish dialog
        // closes; the screen stays open until the user taps the dialog.
        StringRequest request = new StringRequest(
                Request.Method.POST,
                url,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            MyLog.d("ttt", response);
                            JSONObject json = new JSONObject(response);
                            // getBoolean throws when IFSUC is missing or not a boolean, and then
                            // the dialog stays open. A true or false result both close it.
                            boolean success = json.getBoolean(Constants.IFSUC);
                            if (success) {
                                //完成记录提交成功，关闭提示框
                                myDialog.cancel();
                            } else {
                                //完成记录提交失败，关闭提示框
                                myDialog.cancel();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is only logged, so the finish dialog stays until the user taps
                // it.
                error.printStackTrace();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put(Constants.CODE, Constants.COMPLETE_RECORD_CODE);
                map.put(Constants.UID, uid);
                map.put(Constants.STUDY_TEST_TYPE, Constants.STUDY_TEST_TYPE_CODE);
                // Example: status "1" sends TRAINING, and a null or any other status sends
                // LISTEN_RECORDING.
                if ("1".equals(status)) {
                    map.put(Constants.STATUS, Constants.TRAINING);
                } else {
                    map.put(Constants.STATUS, Constants.LISTEN_RECORDING);
                }
                return map;
            }
        };
        requestQueue.add(request);
    }

    /**
     * True only for a non-null, non-empty uid. Callers invoke it each time instead of caching the
     * result. uid is set from the intent in the practice and test branches of onCreate but not in
     * review, so in review this returns false.
     */
    public boolean getIsUid() {
        if (uid == null || uid.equals("")) {
            return false;
        } else return true;
    }
}
