/*
 * Runs an ear-training quiz. onCreate builds two MediaPlayers and the views, then posts a Volley
 * request; its reply fills list with questions, starts background downloads of each question's
 * audio and shows question 0. Pressing start plays a lead-in clip on lMediaPlayer while the
 * question audio is prepared on mMediaPlayer, and onCompletion then alternates the two players
 * until the question audio has started three times. Checking an option enables the next button.
 * Next adds 7 points for a right answer, and rightAnswers makes each question count once, while
 * last takes those points back. After the final question a results panel shows the score and a
 * level image chosen by score band.
 */
package com.ixrotra.activitys;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.squareup.picasso.Picasso;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.bean.YueLiFree;
import com.ixrotra.utils.BitmapUtils;
import com.ixrotra.utils.IsLoginUtil;
import com.ixrotra.utils.JsonTools;
import com.ixrotra.utils.VolleyUtils;
import com.ixrotra.widgets.MyDialog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 乐理免费测试 练耳测试 Activity
 */
public class FreeLianErActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Start button. Once pressed it stays disabled until initPrimaryView enables it again for the
	 * next shown question.
	 */
	private TextView lianer_freetest_start;
	private RelativeLayout lianer_freetest_back;
	private TextView lianer_freetest_title;
	private TextView freetest_lianer_question;// 题目
	private ImageView lianer_biaozhun_img;
	private ImageView lianer_play_img1;
	private ImageView lianer_play_img2;
	private ImageView lianer_play_img3;
	private ImageView freetest_lianer_question_img;// 题目图片
	private ImageView freetest_lianer_question_img2;// 题目图片
	private ImageView freetest_lianer_question_img3;// 题目图片
	private LinearLayout freetest_lianer_type;
	private TextView lianer_question_txt1;// 选项
	private TextView lianer_question_txt2;// 选项
	private TextView lianer_question_txt3;// 选项
	private ImageView freetest_lianer_ans_imag;// 答案
	private ImageView freetest_lianer_ans_imag2;// 答案
	private ImageView freetest_lianer_ans_imag3;// 答案
	private RadioGroup lianer_radiogroup_select;// radioGrou
	private RadioButton  lianer_freetest_select_1;
	private RadioButton  lianer_freetest_select_2;
	private RadioButton  lianer_freetest_select_3;
	
	private ImageView lianer_freetest_selectcourse_img;
	private TextView lianer_freetest_countscorse_txt;
	
	private TextView lianer_freetest_selectcourse_txt;//选择课程
	private TextView lianer_freetest_join_txt;//参加下一个测试
	
	private Button lianer_question_nextquestion;//下一题
	private Button lianer_question_lastquestion;//上一题
	
	/**
	 * Index into list of the shown question. The next button briefly pushes it to list.size() on
	 * the final question before clamping it back to the last index.
	 */
	int current;// 当前题数 0 为第一题
	/**
	 * Set only by showTxt, from the current question's right answer. It is compared with 1, 2 or
	 * 3, the values onCheckedChanged gives the three radio buttons.
	 */
	private int rightnumber;// 对应 RadioGrou 题目答案
	/**
	 * Holds 1, 2 or 3 from onCheckedChanged. initPrimaryView does not reset it; it relies on the
	 * next button being disabled until a new choice is made.
	 */
	private int buttonChoice;// 对应用户选择题目答案
	/**
	 * Plays the lead-in clip: the standard tone, the question audio itself, or a beat clip.
	 */
	private MediaPlayer lMediaPlayer;// 基准音 语音播放
	private File mDownloadDir;// 下载音频文件的存放位置
	/**
	 * Holds the question audio, prepared by playAudio but started only by onCompletion.
	 */
	private MediaPlayer mMediaPlayer;// 多媒体 元素 播放

	/**
	 * True means the next completion should start the question audio on mMediaPlayer. False means
	 * the question audio has just ended and the lead-in must be played again.
	 */
	private boolean player = true;// 哪个语音文件播放
	private MyDialog myDialog;
	private RequestQueue requestQueue;// 请求队列
	/**
	 * Stays null until the first successful reply, so handlers that read it guard against null or
	 * empty.
	 */
	List<YueLiFree> list;
	
	 /**
	  * Results panel shown when the last question is finished. Tapping it hides it.
	  */
	 private RelativeLayout lianer_freetest_jonin_primary_relay;
	
	 //储存分数
	 private int coutScore;
	 // Indexes of the questions answered right, whose points 上一题 takes back.
	 private final Set<Integer> rightAnswers = new HashSet<Integer>();
	 
	/**
	 * The order matters. Both players must exist before initPrimaryView stops and resets them, and
	 * requestQueue must be set before downPrimayData. initPrimaryView runs at once, while question
	 * 0 is shown only later, when the reply arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_free_lian_er);

		// The audio files are saved here as 0.mp3, 1.mp3 and so on, one per question index.
		mDownloadDir = new File(Environment.getExternalStorageDirectory(), "Download");// 获取sd卡的绝对路径

		// 多媒体元素
		mMediaPlayer = new MediaPlayer();
		// Both players report to the same onCompletion, so the player flag, not the mp argument,
		// decides what happens next.
		mMediaPlayer.setOnCompletionListener(this);

		// 基准音 元素
		lMediaPlayer = new MediaPlayer();
		lMediaPlayer.setOnCompletionListener(this);

		initView();
		//创建队列
		requestQueue = VolleyUtils.getQueue(getApplicationContext());
		//下载数据
		downPrimayData();
		//初始数据
		initPrimaryView();
	}
	
	/**
	 * Looks up every view and registers this activity as click and check listener. It must run
	 * before any other method touches these fields.
	 */
	private void initView(){
		lianer_freetest_start = (TextView) findViewById(R.id.lianer_freetest_start);
		lianer_freetest_start.setOnClickListener(this);
		
		lianer_freetest_back = (RelativeLayout)findViewById(R.id.lianer_freetest_back);
		lianer_freetest_back.setOnClickListener(this);
		
		lianer_freetest_title = (TextView) findViewById(R.id.lianer_freetest_title);// 标题
		freetest_lianer_question = (TextView) findViewById(R.id.freetest_lianer_question);// 题目
		lianer_biaozhun_img = (ImageView) findViewById(R.id.lianer_biaozhun_img);
		// All four indicator images start in the lianernor state. playAudio and onCompletion
		// switch them to lianerlv or lianerting while clips play.
		lianer_biaozhun_img.setBackgroundResource(R.mipmap.lianernor);
		lianer_play_img1 = (ImageView) findViewById(R.id.lianer_play_img1);
		lianer_play_img1.setBackgroundResource(R.mipmap.lianernor);
		lianer_play_img2 = (ImageView) findViewById(R.id.lianer_play_img2);
		lianer_play_img2.setBackgroundResource(R.mipmap.lianernor);
		lianer_play_img3 = (ImageView) findViewById(R.id.lianer_play_img3);
		lianer_play_img3.setBackgroundResource(R.mipmap.lianernor);
		freetest_lianer_question_img = (ImageView) findViewById(R.id.freetest_lianer_question_img);// 题目图片
		freetest_lianer_question_img2 = (ImageView) findViewById(R.id.freetest_lianer_question_img2);// 题目图片
		freetest_lianer_question_img3 = (ImageView) findViewById(R.id.freetest_lianer_question_img3);// 题目图片
		freetest_lianer_type = (LinearLayout) findViewById(R.id.freetest_lianer_type);
		lianer_question_txt1 = (TextView) findViewById(R.id.lianer_question_txt1);// 选项
		lianer_question_txt2 = (TextView) findViewById(R.id.lianer_question_txt2);// 选项
		lianer_question_txt3 = (TextView) findViewById(R.id.lianer_question_txt3);// 选项
		freetest_lianer_ans_imag = (ImageView) findViewById(R.id.freetest_lianer_ans_imag);// 答案
		freetest_lianer_ans_imag2 = (ImageView) findViewById(R.id.freetest_lianer_ans_imag2);// 答案
		freetest_lianer_ans_imag3 = (ImageView) findViewById(R.id.freetest_lianer_ans_imag3);// 答案
		lianer_radiogroup_select = (RadioGroup) findViewById(R.id.lianer_radiogroup_select);// radioGrou
		// Every radio check goes to onCheckedChanged, including the clear made by clearCheck in
		// initPrimaryView, which arrives as -1 and falls to the default case.
		lianer_radiogroup_select.setOnCheckedChangeListener(this);
		lianer_freetest_select_1 = (RadioButton ) findViewById(R.id.lianer_freetest_select_1);
		lianer_freetest_select_2 = (RadioButton) findViewById(R.id.lianer_freetest_select_2);
		lianer_freetest_select_3 = (RadioButton) findViewById(R.id.lianer_freetest_select_3);
		
		lianer_question_nextquestion = (Button ) findViewById(R.id.lianer_question_nextquestion);
		lianer_question_nextquestion.setOnClickListener(this);
		lianer_question_lastquestion = (Button)findViewById(R.id.lianer_question_lastquestion);
		lianer_question_lastquestion.setOnClickListener(this);
		 
		lianer_freetest_jonin_primary_relay = (RelativeLayout ) findViewById(R.id.lianer_freetest_jonin_primary_relay);
		lianer_freetest_jonin_primary_relay.setOnClickListener(this);
		lianer_freetest_selectcourse_img = (ImageView) findViewById(R.id.lianer_freetest_selectcourse_img);
		lianer_freetest_countscorse_txt = (TextView) findViewById(R.id.lianer_freetest_countscorse_txt);
		lianer_freetest_join_txt = (TextView) findViewById(R.id.lianer_freetest_join_txt);
		lianer_freetest_join_txt.setOnClickListener(this);
		
		lianer_freetest_selectcourse_txt = (TextView)findViewById(R.id.lianer_freetest_selectcourse_txt);
		lianer_freetest_selectcourse_txt.setOnClickListener(this);
	}
		
	/***
	 * 下载音频
	 * 
	 * @param list
	 */
	public void downAudio(List<YueLiFree> list) {
		// 添加下载任务
		// 下载任务数量
		int downloadSize = list.size();
		// 配置下载
		DownloadConfiguration config = new DownloadConfiguration();
		// 开启线程数
		config.setMaxThreadNum(10);
		// 下载失败 重试次数
		config.setThreadNum(3);
		// DownloadManager is a singleton, and it is initialized again with this config on each
		// call.
		DownloadManager downloadManager = DownloadManager.getInstance();
		downloadManager.init(getApplicationContext(), config);

		// Download task
		// 音频url
		for (int i = 0; i < list.size(); i++) {
			// Each question's audio URL. The same URL is what playAudio streams from.
			String url = list.get(i).getTitle_theme_annex_url();
			// Naming each file by its list index ties file i.mp3 to question i. With 15 questions
			// the files are 0.mp3 to 14.mp3.
			DownloadRequest request = new DownloadRequest.Builder()
					.setTitle(i + ".mp3").setUri(url).setFolder(mDownloadDir).build();
			// The index string is the download tag. All listener callbacks are empty, so no
			// playback step waits for or reads these files.
			downloadManager.download(request, i + "", new com.aspsine.multithreaddownload.DownloadListener() {
				@Override
				public void onStarted() {

				}

				@Override
				public void onConnecting() {

				}

				@Override
				public void onConnected(long total, boolean isRangeSupport) {

				}

				@Override
				public void onProgress(long finished, long total, int progress) {

				}

				@Override
				public void onCompleted() {

				}

				@Override
				public void onDownloadPaused() {

				}

				@Override
				public void onDownloadCanceled() {

				}

				@Override
				public void onFailed(com.aspsine.multithreaddownload.DownloadException e) {

				}
			});
		}
	}
	
	/*** 显示图片**/
	final void downImage() {
		// Uses current, not a parameter, so show(num) displays the images of current whatever num
		// is.
		YueLiFree yueLiFree = list.get(current);
		String question_url1 = yueLiFree.getQuesUrl1();
		String question_url2 = yueLiFree.getQuesUrl2();
		String question_url3 = yueLiFree.getQuesUrl3();
		String ans_url1 = yueLiFree.getAnsURL1();
		String ans_url2 = yueLiFree.getAnsURL2();
		String ans_url3 = yueLiFree.getAnsURL3();
		// An empty URL skips loading, and the view keeps the GONE state that initPrimaryView set.
		// Picasso loads asynchronously, while the view is made visible at once.
		if (!question_url1.equals("")) {
			Picasso.with(getApplicationContext()).load(question_url1).into(freetest_lianer_question_img);
			freetest_lianer_question_img.setVisibility(View.VISIBLE);
		}
		if (!question_url2.equals("")) {
			Picasso.with(getApplicationContext()).load(question_url2).into(freetest_lianer_question_img2);
			freetest_lianer_question_img2.setVisibility(View.VISIBLE);
		}
		if (!question_url3.equals("")) {
			Picasso.with(getApplicationContext()).load(question_url3).into(freetest_lianer_question_img3);
			freetest_lianer_question_img3.setVisibility(View.VISIBLE);
		}
		if (!ans_url1.equals("")) {
			Picasso.with(getApplicationContext()).load(ans_url1).into(freetest_lianer_ans_imag);
			freetest_lianer_ans_imag.setVisibility(View.VISIBLE);
		}
		if (!ans_url2.equals("")) {
			Picasso.with(getApplicationContext()).load(ans_url2).into(freetest_lianer_ans_imag2);
			freetest_lianer_ans_imag2.setVisibility(View.VISIBLE);
		}
		if (!ans_url3.equals("")) {
			Picasso.with(getApplicationContext()).load(ans_url3).into(freetest_lianer_ans_imag3);
			freetest_lianer_ans_imag3.setVisibility(View.VISIBLE);
		}

	}
	/*** 显示 题目 标题  文字 * */
	final void showTxt() {
		// Shows the question text and the progress title. With current 0 and 10 questions the
		// title reads 第1/10题.
		freetest_lianer_question.setText(list.get(current).getTitle_theme_text());
		lianer_freetest_title.setText("练耳试题测试---第"+(current+1)+"/"+list.size()+"题");
		// Integer.valueOf throws NumberFormatException if the answer field is not a decimal
		// number. A value outside 1 to 3 can never equal buttonChoice, so that question always
		// scores as wrong.
		rightnumber = Integer.valueOf(list.get(current).getRightAnswer());// 对应
																			// RadioGrou
																			// 中正确答案。
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Opens a confirm dialog. Its two buttons reuse this onClick and arrive as the
		// lianer_cancel and lianer_certain cases.
		case R.id.lianer_freetest_back:
			// 初始化 Dialog
			View dialogView = LayoutInflater.from(FreeLianErActivity.this).inflate(R.layout.lianer_dialog_item, null);
			TextView lianercancle = (TextView) dialogView.findViewById(R.id.lianer_cancel);
			TextView lianercertain = (TextView) dialogView.findViewById(R.id.lianer_certain);
			lianercancle.setOnClickListener(this);
			lianercertain.setOnClickListener(this);

			// A new dialog is built on each press. myDialog keeps only the latest, which is the
			// one the cancel case closes.
			myDialog = new MyDialog(FreeLianErActivity.this);
			myDialog.showDialog(dialogView, 0, 0);
			myDialog.show();
			break;
		case R.id.lianer_freetest_start:
			// Before the questions have arrived, or when none came, there is nothing to play yet.
			if (list == null || list.size() == 0) {
				break;
			}
			// 播放测试题 语音文件
			playAudio(list.get(current).getNeedbzy());
			// 播放以后不能再播放
			lianer_freetest_start.setEnabled(false);
			break;
			 
		// Moves back one question. It is disabled at question 0, which keeps current from going
		// below 0 through this button.
		case R.id.lianer_question_lastquestion:
			current--;
			// Takes away the 7 points that the next button added if this question was answered right.
			if (rightAnswers.remove(current)) {
				coutScore = coutScore-7;
			}
			// 初始化 选择按钮不能选择 以及 UI 信息
			initPrimaryView();
			
			// At the first question the back button is disabled and shown greyed.
			if (current == 0) {
				 lianer_question_lastquestion.setEnabled(false);//上一题
				 lianer_question_lastquestion.setBackgroundResource(R.mipmap.norlnextbac);
			} else {
				 lianer_question_lastquestion.setEnabled(true);
				 lianer_question_lastquestion.setBackgroundResource(R.mipmap.freetstlastbac);
			}
			
			// On the last question the next button reads 完成, meaning that pressing it finishes the
			// test.
			if(current == list.size()-1 ){//最后一道题
				lianer_question_nextquestion.setText("完成");
			}else{
				lianer_question_nextquestion.setText("下一题");
			}
 
			// show redraws the options and images. showTxt must follow so that rightnumber matches
			// the question now shown.
			show(current);
			showTxt();//标题
			break;
		case R.id.lianer_question_nextquestion://下一题
			 
			// buttonChoice belongs to the current question because the next button stays disabled
			// until a radio button is checked on that question. Each question counts once: finishing
			// again after the results scores the last question by its new answer.
			if (rightnumber == buttonChoice) {//用户选择的 选项和 答案相同  回答正确
				// add returns false when the index is already in the set, so a question answered
				// right twice adds 7 only once.
				if (rightAnswers.add(current)) {
					coutScore = coutScore +7;
				}
			} else if (rightAnswers.remove(current)) {
				coutScore = coutScore-7;
			}
			
			current++;
			// 初始化 选择按钮不能选择 以及 UI 信息
			initPrimaryView();
			
			if (current == 0) {
				 lianer_question_lastquestion.setEnabled(false);
			} else {
				 lianer_question_lastquestion.setEnabled(true);
				 lianer_question_lastquestion.setBackgroundResource(R.mipmap.freetstlastbac);
			}
			
			if(current == list.size()-1 ){//最后一道题
				lianer_question_nextquestion.setText("完成");
			}else{
				lianer_question_nextquestion.setText("下一题");
			}
			
			// current equal to list.size() means the last question has just been answered.
			if(current == list .size()){//练耳测试所有题目完成
				//等级考试全部完成
				lianer_freetest_jonin_primary_relay.setVisibility(View.VISIBLE);//显示 即将参加初级测试
				lianer_freetest_join_txt.setVisibility(View.GONE);//隐藏
				
				lianer_freetest_selectcourse_img.setVisibility(View.VISIBLE);
				lianer_freetest_selectcourse_txt.setVisibility(View.VISIBLE);
				
				// Clamps back to the last index so list.get(current) stays valid. Pressing 完成
				// again then rescores the last question.
				current = list.size()-1;
				lianer_question_nextquestion.setText("完成");
				// The score is wrapped in HTML font and heading tags, and Html.fromHtml turns them
				// into styled text.
				String stringCount = "<font color=\"#aabb00\"><i><h1>"+coutScore+"</h1></i></font>";
				// The break below skips showTxt, so rightnumber keeps the last question's answer,
				// which matches the clamped current.
				show(current);
				
				//展示成绩图片
				if(coutScore<=70){
					lianer_freetest_selectcourse_img.setImageBitmap(null);
	    			// BitmapUtils.getBitmap looks up the image by the level name. It is cleared
	    			// first and then set.
	    			Bitmap bitmap = BitmapUtils.getBitmap("初级",getApplicationContext());
	    			lianer_freetest_selectcourse_img.setImageBitmap(bitmap); 
	    			
	    			lianer_freetest_countscorse_txt.setVisibility(View.VISIBLE);
	    			Spanned spanned = Html.fromHtml(stringCount);
	    			lianer_freetest_countscorse_txt.setText(spanned);
					
				}else if(coutScore>70&&coutScore<98){
					lianer_freetest_selectcourse_img.setImageBitmap(null);
	    			Bitmap bitmap = BitmapUtils.getBitmap("中级",getApplicationContext());
	    			lianer_freetest_selectcourse_img.setImageBitmap(bitmap); 
	    			
	    			lianer_freetest_countscorse_txt.setVisibility(View.VISIBLE);
					Spanned spanned = Html.fromHtml(stringCount);
					lianer_freetest_countscorse_txt.setText(spanned);
					
				}else{
					lianer_freetest_selectcourse_img.setImageBitmap(null);
	    			Bitmap bitmap = BitmapUtils.getBitmap("高级",getApplicationContext());
	    			lianer_freetest_selectcourse_img.setImageBitmap(bitmap); 
	    			
	    			lianer_freetest_countscorse_txt.setVisibility(View.VISIBLE);
					Spanned spanned = Html.fromHtml(stringCount);
					lianer_freetest_countscorse_txt.setText(spanned);
				}
				break;
				
			}else if(list.get(current).getTitle_type().equals("5")){// 显示 多文字选项
				freetest_lianer_ans_imag.setVisibility(View.GONE);
				 freetest_lianer_type.setVisibility(View.VISIBLE);
				lianer_question_txt1.setText(list.get(current).getAnsText1());
				lianer_question_txt2.setText(list.get(current).getAnsText2());
				lianer_question_txt3.setText(list.get(current).getAnsText3());
				
				downImage();
			} else {// 显示 图片 选项
				freetest_lianer_ans_imag.setVisibility(View.VISIBLE);
				 freetest_lianer_type.setVisibility(View.GONE);

				downImage();
			}	
			// Runs after current++, so rightnumber is the new question's answer when next is
			// pressed again.
			showTxt();
			break;
		case R.id.lianer_freetest_jonin_primary_relay://即将参加中级测试
			lianer_freetest_jonin_primary_relay.setVisibility(View.GONE);
			lianer_freetest_join_txt.setVisibility(View.GONE);
			break;
		// Fetches the questions again and resets the controls. The reply, when it comes, replaces
		// list and shows the new questions.
		case R.id.lianer_freetest_join_txt://参加中级测试按钮
			Toast.makeText(this, "欢迎来到中级测试", Toast.LENGTH_LONG).show();
			
			 //下载数据
			 downPrimayData();
			 //初始数据
			 initPrimaryView();
			 lianer_question_nextquestion.setText("下一题");
			 lianer_question_lastquestion.setEnabled(false);
			 lianer_question_lastquestion.setBackgroundResource(R.mipmap.norlnextbac);
			 
			 lianer_freetest_jonin_primary_relay.setVisibility(View.GONE);
			 lianer_freetest_join_txt.setVisibility(View.GONE);
			break;
			
		case R.id.lianer_freetest_selectcourse_txt:
			// Opens the course screen with claname set to LE and closes this quiz.
			Intent level = new Intent(FreeLianErActivity.this, MusicTheoryActivity.class);
			level.putExtra("claname", "LE");
			startActivity(level);
			finish();
			break;
		case R.id.lianer_cancel:// 取消 返回按钮 点击事件
			myDialog.cancel();
			break;
		case R.id.lianer_certain:// 确定 返回按钮 点击事件
			// Confirming the dialog closes the activity. onDestroy then releases both players.
			finish();
			break;
		default:
			break;
		}
	}

	/*** 用于 当前题目的展示 **/
	private void show(int num) {
		// Makes the same text-or-image choice as the next-button case, for the question at num.
		if (list.get(num).getTitle_type().equals("5")) {// 多文字选项
			freetest_lianer_ans_imag.setVisibility(View.GONE);
			 freetest_lianer_type.setVisibility(View.VISIBLE);
			lianer_question_txt1.setText(list.get(num).getAnsText1());
			lianer_question_txt2.setText(list.get(num).getAnsText2());
			lianer_question_txt3.setText(list.get(num).getAnsText3());
			downImage();
		} else {// 图片选项
			freetest_lianer_ans_imag.setVisibility(View.VISIBLE);
			 freetest_lianer_type.setVisibility(View.GONE);
			downImage();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops and releases each player, then nulls the field so it is not released twice.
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
		super.onDestroy();
	}

	/***
	 * 播放语音
	 * 
	 * @param need
	 *            基准 路径 need == 0 准标为基准音。 need == 1 音频url为基准音 need == 2 四分派声，
	 *            其他 八分派声
	 */
	public void playAudio(String need) {
		// Each branch does two things. It starts a lead-in clip on lMediaPlayer and prepares the
		// question audio on mMediaPlayer without starting it. onCompletion starts the question
		// audio when the lead-in ends. Values: "0" is the standard tone, "1" is the question's own
		// audio, "2" is the four-beat clip, and anything else is the eight-beat clip.
		if (need.equals("0")) {
			AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.biaozhun);// 标准音
			try {

				// reset puts the player back in the idle state, where MediaPlayer accepts a new
				// data source. Without it, setDataSource on a used player throws
				// IllegalStateException.
				lMediaPlayer.reset();
				// A raw resource is played through its file descriptor with the offset and length
				// from AssetFileDescriptor.
				lMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				lMediaPlayer.prepare();
				lMediaPlayer.start();
				lianer_biaozhun_img.setBackgroundResource(R.mipmap.lianerlv);
				mMediaPlayer.reset();
				// 加载当前测试题音频
				mMediaPlayer.setDataSource(list.get(current).getTitle_theme_annex_url());
				mMediaPlayer.prepare();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (need.equals("1")) {
			try {
				lMediaPlayer.reset();
				lMediaPlayer.setDataSource(list.get(current).getTitle_theme_annex_url());// 测试题的基准音
				lMediaPlayer.prepare();
				lMediaPlayer.start();
				// This branch marks the first play indicator instead of the standard-tone image.
				lianer_play_img1.setBackgroundResource(R.mipmap.lianerting);
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(list.get(current).getTitle_theme_annex_url());
				mMediaPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (need.equals("2")) {// 四分派声
			AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.sifenpai);
			try {

				lMediaPlayer.reset();
				lMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				lMediaPlayer.prepare();
				lMediaPlayer.start();
				lianer_biaozhun_img.setBackgroundResource(R.mipmap.lianerlv);
				mMediaPlayer.reset();
				// 加载当前测试题音频
				mMediaPlayer.setDataSource(list.get(current).getTitle_theme_annex_url());
				mMediaPlayer.prepare();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {// 八分派声
			AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.bafenpai);
			try {
				lMediaPlayer.reset();
				lMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				lMediaPlayer.prepare();
				lMediaPlayer.start();
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(list.get(current).getTitle_theme_annex_url());
				mMediaPlayer.prepare();
				lianer_biaozhun_img.setBackgroundResource(R.mipmap.lianerlv);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Registers the completion listener again after the reset, keeping onCompletion attached
		// to the lead-in player.
		lMediaPlayer.setOnCompletionListener(this);
	}

	/**
	 * Counts how many times the question audio has started since initPrimaryView. At 3,
	 * onCompletion stops the chain.
	 */
	private int cout = 0;// 语音文件播放次数

	/*** 播放结束后自动播放下一个 **/
	@Override
	public void onCompletion(MediaPlayer mp) {
		// 基准音 播放完以后 自动  播放对应 测试题，最多播放三次
		if (cout != 3) {
			// Trace: the lead-in ends with player true, so the question audio starts, cout becomes
			// 1 and indicator 1 lights. The question audio ends with player false, so playAudio
			// replays the lead-in. This repeats until cout is 3. After that the next completion
			// does nothing, so each clip plays three times.
			if (player == true) {
				try {
					mMediaPlayer.start();
					player = false;
					cout++;
				 
					lianer_biaozhun_img.setBackgroundResource(R.mipmap.lianernor);
					if (cout == 1) {
						lianer_play_img1.setBackgroundResource(R.mipmap.lianerting);
					} else if (cout == 2) {
						lianer_play_img2.setBackgroundResource(R.mipmap.lianerting);
					} else if (cout == 3) {
						lianer_play_img3.setBackgroundResource(R.mipmap.lianerting);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {// 测试题音频播放结束以后 ，再调用 playAudio 方法，以便来播放下一个 基准音。

				// playAudio resets both players again and prepares the question audio anew. player
				// is set back to true afterwards.
				playAudio(list.get(current).getNeedbzy());
				player = true;
			}
		}
	}

	/*** RadioGrou choice 事件监听器 **/
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Radio checks made before any question has arrived are ignored, since rightnumber has not
		// been set yet.
		if (list == null || list.size() == 0) {
			return;
		}
		// Every option enables the next button, whether it is right or wrong. Only buttonChoice
		// differs, and the next button scores it later.
		switch (checkedId) {
		case R.id.lianer_freetest_select_1:
			if (rightnumber == 1) {// 回答正确后 下一题按钮可以点击
				lianer_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
				lianer_question_nextquestion.setEnabled(true);
			} else {// 回答错误后下一题也可以点击
				lianer_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
				lianer_question_nextquestion.setEnabled(true);
			}
			buttonChoice = 1;
			break;
		case R.id.lianer_freetest_select_2:
			if (rightnumber == 2) {// 回答正确后 下一题按钮可以点击
				
				lianer_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
				lianer_question_nextquestion.setEnabled(true);
			} else {// 回答错误后下一题也可以点击
				lianer_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
				lianer_question_nextquestion.setEnabled(true);
			}
			buttonChoice = 2;
			break;
		case R.id.lianer_freetest_select_3:
			if (rightnumber == 3) {// 回答正确后 下一题按钮可以点击
				lianer_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
				lianer_question_nextquestion.setEnabled(true);
			} else {// 回答错误后下一题也可以点击
				lianer_question_nextquestion.setBackgroundResource(R.mipmap.freetestnextbac);
				lianer_question_nextquestion.setEnabled(true);
			}
			buttonChoice = 3;
			break;

		default:
			break;
		}
	}

	// 参加等级测试按钮 ，下一题，等级测试初始数据
	private void initPrimaryView() {
		// Unchecks all three options. clearCheck then clears the group, which calls
		// onCheckedChanged with -1, a value that changes nothing.
		lianer_freetest_select_1.setChecked(false);
		lianer_freetest_select_2.setChecked(false);
		lianer_freetest_select_3.setChecked(false);
		lianer_question_nextquestion.setBackgroundResource(R.mipmap.norlnextbac);
		// The next button stays disabled until an option is checked, which keeps buttonChoice tied
		// to the shown question.
		lianer_question_nextquestion.setEnabled(false);//下一题
		lianer_radiogroup_select.clearCheck();
		lianer_freetest_select_1.setBackgroundResource(R.drawable.priamryfreetest_backgroundra);
		lianer_freetest_select_2.setBackgroundResource(R.drawable.priamryfreetest_backgroundrb);
		lianer_freetest_select_3.setBackgroundResource(R.drawable.priamryfreetest_backgroundrc);
		
		// UI 还原初始状态
		freetest_lianer_question_img.setVisibility(View.GONE);// 题目图片
		freetest_lianer_question_img2.setVisibility(View.GONE);
		freetest_lianer_question_img3.setVisibility(View.GONE);
		freetest_lianer_ans_imag.setVisibility(View.GONE);// 答案
		freetest_lianer_ans_imag2.setVisibility(View.GONE);
		freetest_lianer_ans_imag3.setVisibility(View.GONE);

		// 播放测试题 语音文件
		lianer_freetest_start.setEnabled(true);
		
		// 重置播放器
		mMediaPlayer.stop();
		mMediaPlayer.reset();
		lMediaPlayer.stop();
		lMediaPlayer.reset();
		lianer_biaozhun_img.setBackgroundResource(R.mipmap.lianernor);
		lianer_play_img1.setBackgroundResource(R.mipmap.lianernor);
		lianer_play_img2.setBackgroundResource(R.mipmap.lianernor);
		lianer_play_img3.setBackgroundResource(R.mipmap.lianernor);
		// Resetting the counter and the flag lets the next start press run the full three-round
		// chain again.
		cout = 0;
		player = true;
	}
	
	/**
	 * Sends the request asynchronously on the shared queue. On success it replaces list, starts
	 * the audio downloads and shows question 0; a reply without questions leaves list empty and
	 * shows the error toast. On error it only shows a toast, and list keeps its previous value.
	 */
	private void downPrimayData(){
		// 初始化 StringRequest
		 
		StringRequest request = new StringRequest(com.android.volley.Request.Method.POST,
				Constants.USING_LIBRARY + "/question/ZJfreeQuestion.do", new Response.Listener<String>() {

					// Volley delivers this callback on the main thread, so it can update the views
					// directly.
					@Override
					public void onResponse(String result) {
						// 解析 获得题目信息
						list = JsonTools.getYueLiFree(result);
						// A reply without questions (malformed, or an error) reads as an empty list.
						if (list.size() == 0) {
							Toast.makeText(FreeLianErActivity.this, Constants.NO_INTERNET_ERROR, Toast.LENGTH_SHORT).show();
							return;
						}
						// Starts the background downloads. Playback does not wait for them.
						downAudio(list);
						// Shows question 0's options, then showTxt sets the title and rightnumber
						// from current.
						show(0);
						showTxt();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(FreeLianErActivity.this, Constants.NO_INTERNET_ERROR, Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// A logged-in user sends their id; anyone else sends "0".
				if (IsLoginUtil.isLogin(FreeLianErActivity.this) == true) {
					params.put("userId", IsLoginUtil.getUserId(FreeLianErActivity.this));
				} else {
					params.put("userId", "0");
				}
				params.put("typeId", "11");// 练耳的typeid传入常量 11
				return params;
			}
		};
		// Queues the POST. It runs asynchronously, and only the callbacks above change list.
		requestQueue.add(request);
	}

}
