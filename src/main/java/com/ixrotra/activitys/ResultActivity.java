/*
 * Shows the result of a five-question test. It reads the questions and the user's chosen options
 * from the launching intent, marks each row right or wrong, totals the score and, when a uid was
 * passed, posts that score to the server. onCreate must read the extras first. Then intView binds
 * the views and fills in the chosen letters, and initData sets the right/wrong images and counts
 * cout. Only after that is doPost queued, because the request reads cout. Tapping a row reopens
 * StudyTestActivity on that question with the same data; the retake button starts a new test and
 * closes this screen.
 */
package com.ixrotra.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.bean.YueLiFree;
import com.ixrotra.utils.VolleyUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, so every view registered in intView is handled by the single
 * onClick switch.
 */
public class ResultActivity extends BaseActivity implements View.OnClickListener {


    private RequestQueue requestQueue;
    private TextView comeprehen_result_title;
    private ImageView result_finish_img_one;
    private ImageView result_finish_img_two;
    private ImageView result_finish_img_three;
    private ImageView result_finish_img_four;
    private ImageView result_finish_img_five;
    private TextView result_finish_score;
    private TextView result_finish_ans_one;
    private TextView result_finish_ans_two;
    private TextView result_finish_ans_three;
    private TextView result_finish_ans_four;
    private TextView result_finish_ans_five;
    private TextView result_one_more;
    private TextView result_finish;
    private FrameLayout result_select_which_one;
    private FrameLayout result_select_which_two;
    private FrameLayout result_select_which_three;
    private FrameLayout result_select_which_four;
    private FrameLayout result_select_which_five;
    /**
     * Option codes the user picked, one per question, in the same order as datas; getStrings turns
     * each code into a letter.
     */
    private List<String> userAnswer;
    /**
     * Questions of the test; each entry's getRightAnswer() is compared with the userAnswer entry
     * at the same index.
     */
    private List<YueLiFree> datas;
    private RelativeLayout comeprehen_result_back;
    private String course_type_theme_name;
    private Intent check;
    String uid;
    String course_type_theme_id;
    private String course_type;
    private String pacName;
    private String musicType;
    private String pacId;
    private String studyTestType;
    private String course_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_result);
        requestQueue = VolleyUtils.getQueue(getApplicationContext());
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The unchecked casts assume the sender stored lists of these types; with no "ans" extra,
        // userAnswer is null and intView throws on its first get.
        userAnswer = (List<String>) bundle.getSerializable("ans");
        datas = (List<YueLiFree>) bundle.getSerializable("data");
        course_type_theme_name = bundle.getString("course_type_theme_name");
        course_type_theme_id = intent.getStringExtra("course_type_theme_id");
        course_type_theme_name = intent.getStringExtra("course_type_theme_name");
        course_type = intent.getStringExtra("course_type");
        pacName = intent.getStringExtra("pacName");
        musicType = intent.getStringExtra("musicType");
        pacId = intent.getStringExtra("pacId");
        studyTestType = intent.getStringExtra("studyTestType");
        // uid decides below whether the score is uploaded, and it is passed on unchanged to a
        // retake.
        uid = intent.getStringExtra("uid");
        course_id = intent.getStringExtra("course_id");

        // Views must be bound before initData runs, because initData sets their images and the
        // score text.
        intView();
        initData();
        // 这里做提交动作（提交至服务器）
        if (uid != null && !uid.equals("")) {
            doPost(Constants.USING_LIBRARY + "/test/insertScore.do");
        }
    }

    /**
     * Fire-and-forget submission. A failed upload is not retried; it is only shown to the user.
     */
    public void doPost(String url) {
        StringRequest request = new StringRequest(
                Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley error, such as no connection or an error status, shows this toast,
                // and the score stays unsent.
                Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body, not when doPost runs.
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", uid);
                // test_type is always "2" and course_id is always "0". The course_id extra is not
                // sent here; only the retake passes it on.
                map.put("test_type", "2");
                map.put("course_type_theme_id", course_type_theme_id);
                // cout is read at that moment, after initData has counted it, so 4 correct answers
                // send "4".
                map.put("test_score", cout + "");
                map.put("course_id", "0");

                return map;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Number of correct answers, from 0 to 5; it starts at 0 in each new activity instance and
     * only initData increases it.
     */
    int cout;

    /**
     * Marks the five rows by comparing each right answer with the user's answer at the same index
     * as exact strings, adding one to cout per match. For example, if rows 1, 3 and 4 match, cout
     * becomes 3 and the score reads "3分". Both lists must hold at least five entries: shorter
     * lists throw IndexOutOfBoundsException, and extra entries are ignored.
     */
    private void initData() {
        // A non-empty pacName takes priority for the title; otherwise the theme name is used.
        if (pacName != null && !pacName.equals("")) {
            comeprehen_result_title.setText(pacName + "测试成绩");
        } else {
            comeprehen_result_title.setText(course_type_theme_name + "测试成绩");
        }
        // equals is called on the right answer, so each question must carry a non-null right
        // answer.
        if (datas.get(0).getRightAnswer().equals(userAnswer.get(0))) {
            result_finish_img_one.setBackgroundResource(R.mipmap.resultdui);
            cout = cout + 1;
        } else
            result_finish_img_one.setBackgroundResource(R.mipmap.resultcuo);
        if (datas.get(1).getRightAnswer().equals(userAnswer.get(1))) {
            result_finish_img_two.setBackgroundResource(R.mipmap.resultdui);
            cout = cout + 1;
        } else
            result_finish_img_two.setBackgroundResource(R.mipmap.resultcuo);
        if (datas.get(2).getRightAnswer().equals(userAnswer.get(2))) {
            result_finish_img_three.setBackgroundResource(R.mipmap.resultdui);
            cout = cout + 1;
        } else
            result_finish_img_three.setBackgroundResource(R.mipmap.resultcuo);
        if (datas.get(3).getRightAnswer().equals(userAnswer.get(3))) {
            result_finish_img_four.setBackgroundResource(R.mipmap.resultdui);
            cout = cout + 1;
        } else
            result_finish_img_four.setBackgroundResource(R.mipmap.resultcuo);
        if (datas.get(4).getRightAnswer().equals(userAnswer.get(4))) {
            result_finish_img_five.setBackgroundResource(R.mipmap.resultdui);
            cout = cout + 1;
        } else
            result_finish_img_five.setBackgroundResource(R.mipmap.resultcuo);
        result_finish_score.setText(cout + "分");
    }


    /**
     * Binds every view and writes the chosen letter into each answer row. It also registers this
     * activity as click listener for the two buttons and the five row frames. The answer texts
     * need userAnswer, so onCreate reads the extras before calling this.
     */
    private void intView() {
        comeprehen_result_title = (TextView) findViewById(R.id.comeprehen_result_title);
        result_finish_ans_one = (TextView) findViewById(R.id.result_finish_ans_one);
        result_finish_ans_one.setText(getStrings(userAnswer.get(0)));
        result_finish_ans_two = (TextView) findViewById(R.id.result_finish_ans_two);
        result_finish_ans_two.setText(getStrings(userAnswer.get(1)));
        result_finish_ans_three = (TextView) findViewById(R.id.result_finish_ans_three);
        result_finish_ans_three.setText(getStrings(userAnswer.get(2)));
        result_finish_ans_four = (TextView) findViewById(R.id.result_finish_ans_four);
        result_finish_ans_four.setText(getStrings(userAnswer.get(3)));
        result_finish_ans_five = (TextView) findViewById(R.id.result_finish_ans_five);
        result_finish_ans_five.setText(getStrings(userAnswer.get(4)));

        result_finish_img_one = (ImageView) findViewById(R.id.result_finish_img_one);
        result_finish_img_two = (ImageView) findViewById(R.id.result_finish_img_two);
        result_finish_img_three = (ImageView) findViewById(R.id.result_finish_img_three);
        result_finish_img_four = (ImageView) findViewById(R.id.result_finish_img_four);
        result_finish_img_five = (ImageView) findViewById(R.id.result_finish_img_five);
        result_finish_score = (TextView) findViewById(R.id.result_finish_score);
        result_one_more = (TextView) findViewById(R.id.result_one_more);
        result_one_more.setOnClickListener(this);
        result_finish = (TextView) findViewById(R.id.result_finish);
        result_finish.setOnClickListener(this);
        result_select_which_one = (FrameLayout) findViewById(R.id.result_select_which_one);
        result_select_which_one.setOnClickListener(this);
        result_select_which_two = (FrameLayout) findViewById(R.id.result_select_which_two);
        result_select_which_two.setOnClickListener(this);
        result_select_which_three = (FrameLayout) findViewById(R.id.result_select_which_three);
        result_select_which_three.setOnClickListener(this);
        result_select_which_four = (FrameLayout) findViewById(R.id.result_select_which_four);
        result_select_which_four.setOnClickListener(this);
        result_select_which_five = (FrameLayout) findViewById(R.id.result_select_which_five);
        result_select_which_five.setOnClickListener(this);
    }


    /**
     * Maps an option code to its letter: "1" gives A, "2" gives B, "3" gives C, and any other
     * string, including "4" or "", gives D. A null code throws NullPointerException, because
     * equals is called on it.
     */
    public String getStrings(String str) {
        if (str.equals("1")) {
            return "A";
        } else if (str.equals("2")) {
            return "B";
        } else if (str.equals("3")) {
            return "C";
        } else {
            return "D";
        }
    }

    /**
     * Each row frame opens StudyTestActivity with flag "3", the full question and answer lists,
     * and checkwhich set to that row's zero-based index. For example, the fifth row sends "4".
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.result_select_which_one:
                check = new Intent(ResultActivity.this, StudyTestActivity.class);
                check.putExtra("course_type_theme_name", course_type_theme_name);
                check.putExtra("course_type", course_type);
                check.putExtra("flag", "3");
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", (Serializable) datas);
                bundle.putSerializable("ans", (Serializable) userAnswer);
                check.putExtras(bundle);
                check.putExtra("checkwhich", "0");
                check.putExtra("pacName", pacName);
                check.putExtra("musicType", musicType);
                // This screen stays in the back stack, so leaving the question returns to the same
                // result.
                startActivity(check);
                break;
            case R.id.result_select_which_two:
                check = new Intent(ResultActivity.this, StudyTestActivity.class);
                check.putExtra("course_type_theme_name", course_type_theme_name);
                check.putExtra("course_type", course_type);
                check.putExtra("flag", "3");

                bundle = new Bundle();
                bundle.putSerializable("data", (Serializable) datas);
                bundle.putSerializable("ans", (Serializable) userAnswer);
                check.putExtras(bundle);
                check.putExtra("checkwhich", "1");
                check.putExtra("pacName", pacName);
                check.putExtra("musicType", musicType);
                startActivity(check);
                break;
            case R.id.result_select_which_three:
                check = new Intent(ResultActivity.this, StudyTestActivity.class);
                check.putExtra("course_type_theme_name", course_type_theme_name);
                check.putExtra("course_type", course_type);
                check.putExtra("flag", "3");
                bundle = new Bundle();
                bundle.putSerializable("data", (Serializable) datas);
                bundle.putSerializable("ans", (Serializable) userAnswer);
                check.putExtras(bundle);
                check.putExtra("checkwhich", "2");
                check.putExtra("pacName", pacName);
                check.putExtra("musicType", musicType);
                startActivity(check);
                break;
            case R.id.result_select_which_four:
                check = new Intent(ResultActivity.this, StudyTestActivity.class);
                check.putExtra("course_type_theme_name", course_type_theme_name);
                check.putExtra("course_type", course_type);
                check.putExtra("flag", "3");
                bundle = new Bundle();
                bundle.putSerializable("data", (Serializable) datas);
                bundle.putSerializable("ans", (Serializable) userAnswer);
                check.putExtras(bundle);
                check.putExtra("checkwhich", "3");
                check.putExtra("pacName", pacName);
                check.putExtra("musicType", musicType);
                startActivity(check);
                break;
            case R.id.result_select_which_five:
                check = new Intent(ResultActivity.this, StudyTestActivity.class);
                check.putExtra("course_type_theme_name", course_type_theme_name);
                check.putExtra("course_type", course_type);
                check.putExtra("flag", "3");
                bundle = new Bundle();
                bundle.putSerializable("data", (Serializable) datas);
                bundle.putSerializable("ans", (Serializable) userAnswer);
                check.putExtras(bundle);
                check.putExtra("checkwhich", "4");
                check.putExtra("pacName", pacName);
                check.putExtra("musicType", musicType);
                startActivity(check);
                break;
            // A retake sends flag "2" and the ids needed to load a new test instead of the old
            // lists. musicType travels under the key "type" here, not under the "musicType" key
            // the row taps use.
            case R.id.result_one_more:
                Intent intent = new Intent(ResultActivity.this, StudyTestActivity.class);
                intent.putExtra("course_type_theme_id", course_type_theme_id);
                intent.putExtra("flag", "2");
                intent.putExtra("uid", uid);
                intent.putExtra("course_type", course_type);
                intent.putExtra("course_id", course_id);
                intent.putExtra("course_type_theme_name", course_type_theme_name);
                intent.putExtra("pacName", pacName);
                intent.putExtra("type", musicType);
                intent.putExtra("pacId", pacId);
                intent.putExtra("studyTestType", studyTestType);
                startActivity(intent);
                // Finishing removes the result from the back stack, so backing out of the new test
                // does not return here.
                finish();
                break;
            case R.id.result_finish:
                finish();
                break;
        }
    }

    /**
     * Overrides back without calling super, so the back key does nothing, and this screen closes
     * only through the finish or retake buttons.
     */
    @Override
    public void onBackPressed() {
    }
}
