/*
 * Steps through practice items fetched from a server. For each item it shows up to three answer
 * images, plays that item's audio from its URL, and plays one bundled reference sound on request.
 * onCreate reads the flag, url and type extras. For flag "1" it fetches the items with a POST that
 * has no form parameters and also posts uid and course_id to the addRecord.do path; for flag "2"
 * it fetches them with pacId and studyTestType. Each response fills list and sum, then shows the
 * title, the images of item current and the players. onClick moves current between 0 and sum - 1;
 * past the last item it shows the dialog, whose 好 button closes the screen, while onPause releases
 * the players and onResume rebuilds them once list exists.
 */
package com.ixrotra.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.bean.AuditionFree;
import com.ixrotra.utils.VolleyUtils;
import com.ixrotra.widgets.MyDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class FreeAuditionActivity extends BaseActivity implements View.OnClickListener {

	

	/**
	 * Items parsed from the latest non-empty results array; null until one arrives, and the
	 * players built from it gate what onClick does.
	 */
	List<AuditionFree>list;
	Button anwser_button_activity_free_audition;
	Button standard_button_activity_free_audition;
	private TextView title__activity_free_audition;
	private ImageView freetest_auditon_ans_imag,freetest_auditon_ans_imag2,freetest_auditon_ans_imag3;
	//我们自定义的一个Dialog
	private MyDialog dialog;
	//dialog的view的layout
	private View view;
	private Button button_dialog_singlebutton;
	private TextView textView_dialog_singlebutton;
	private RequestQueue requestQueue;
	private Button previousQuestion_FreeAuditionActivity;
	private Button nextQuestion_FreeAuditionActivity;
	/**
	 * Read only for flag "1"; doPost sends it.
	 */
	String course_id;
	private MediaPlayer standardPlayer,answerPlayer;
	//判断是哪一个传递过来的标志
	private String flag;
	//请求数据的url
	private String url;
	private String type;
	/**
	 * Read only for flag "2"; downPackageData's getParams sends it.
	 */
	String pacId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_free_audition);
		// Must be set before downAuditionData, downPackageData or doPost add a request.
		requestQueue = VolleyUtils.getQueue(getApplicationContext());
		// The dialog shows as soon as the screen opens; its button cancels it and also finishes
		// the screen only when it reads 好, as the last-question branch sets.
		initDialog();
		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		url = intent.getStringExtra("url");
		type = intent.getStringExtra("type");
		// Must run before onResume, which disables the previous button, and before any response,
		// which writes to the title and image views.
		initView();
		// Any other flag, including a missing one, requests nothing, so list stays null and only
		// back and the dialog's button respond.
		if("1".equals(flag)){
			course_id=intent.getStringExtra("course_id");
			downAuditionData(url);
			// Sent alongside the data request; its reply and any error are ignored.
			doPost(Constants.USING_LIBRARY+"/record/addRecord.do");
		}else if("2".equals(flag)){
			pacId = intent.getStringExtra("pacId");
			downPackageData(url);
		}
		
	}
	private SharedPreferences config;
	String uid;
	@Override
	protected void onResume() {
		super.onResume();
		// Until the list has arrived the screen is at the first item, with 上一题 off; sum stays 1
		// until a response replaces it with the list size. Once it is there, the item shown stays
		// and the players that onPause released are made again for it.
		if (list == null) {
			current = 0;
			sum = 1;
			previousQuestion_FreeAuditionActivity.setEnabled(false);
		} else {
			initMediaPlayer();
		}
	}
	private void doPost(String url){
		config = getSharedPreferences("config", MODE_PRIVATE);
		// Falls back to an empty string when use_id was never saved.
		uid = config.getString("use_id", "");
		StringRequest request=new StringRequest(
				Request.Method.POST, url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}){
			// Volley calls this when it builds the body, reading the uid and course_id fields as
			// they are then.
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params=new HashMap<String, String>();
				params.put("uid", uid);
				params.put("course_id", course_id);
				return params;
			}
		};
		
		requestQueue.add(request);
	}
	/**
	 * 初始化dialog
	 */
	private void initDialog(){
		dialog = new MyDialog(this);
		//把写好的dialog_singlebutton加载进来
		view = LayoutInflater.from(this).inflate(R.layout.dialog_singlebutton, null);
		dialog.showDialog(view, 0, 0);
		//显示dialog
		dialog.show();
		//拿到自定的xml里面的button的引用
		button_dialog_singlebutton = (Button) view.findViewById(R.id.button_dialog_singlebutton);
		// The activity is the listener, so onClick's button_dialog_singlebutton case handles the
		// press.
		button_dialog_singlebutton.setOnClickListener(this);
		
		//拿到自定的xml里面的TextView的引用
		textView_dialog_singlebutton = (TextView) view.findViewById(R.id.textView_dialog_singlebutton);
	}
	/**
	 * 初始化MediaPlayer
	 */
	final void initMediaPlayer(){
		// create returns a player already prepared from the bundled resource, so onClick can start
		// it directly; the listener turns the text back to white after the click made it gray.
		standardPlayer = MediaPlayer.create(getApplicationContext(), R.raw.biaozhun);
		standardPlayer.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer arg0) {
				standard_button_activity_free_audition.setTextColor(Color.WHITE);
			}
		});
		// Starts with no source; initAnswerPlayer gives it the URL of item current, which needs
		// list to be set and current in range.
		answerPlayer = new MediaPlayer();
		answerPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		answerPlayer.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer arg0) {
				anwser_button_activity_free_audition.setBackgroundResource(R.mipmap.play_freetest);
			}
		});
		//预加载
		initAnswerPlayer(current);
	}
	/**
	 * 设置单个answerPlayer的音频地址
	 * @param current
	 * @return void
	 */
	private void initAnswerPlayer(int current){
		// The URL ends up as the item's title_theme_annex_url, or an empty string when that is
		// empty; this first assignment is overwritten.
		String audioUrl = list.get(current).getTitle_theme_annex_url();
		String audioUrl1 = "";
		if(!list.get(current).getTitle_theme_annex_url().equals("")){
			audioUrl1 = list.get(current).getTitle_theme_annex_url();
		}
		audioUrl = audioUrl1;
		// reset returns the player to the idle state from any earlier state (stopped, prepared,
		// playing), which setDataSource requires.
		answerPlayer.reset();
		try {
			answerPlayer.setDataSource(audioUrl);
			// prepareAsync returns at once and prepares in the background; an IOException is only
			// printed, and the player stays unprepared.
			answerPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private void initView() {
		findViewById(R.id.back_activity_free_audition).setOnClickListener(this);
		title__activity_free_audition = (TextView) findViewById(R.id.title__activity_free_audition);
		freetest_auditon_ans_imag = (ImageView) findViewById(R.id.freetest_auditon_ans_imag);
		freetest_auditon_ans_imag2 = (ImageView) findViewById(R.id.freetest_auditon_ans_imag2);
		freetest_auditon_ans_imag3 = (ImageView) findViewById(R.id.freetest_auditon_ans_imag3);
		standard_button_activity_free_audition = (Button) findViewById(R.id.standard_button_activity_free_audition);
		standard_button_activity_free_audition.setOnClickListener(this);
		anwser_button_activity_free_audition = (Button) findViewById(R.id.anwser_button_activity_free_audition);
		anwser_button_activity_free_audition.setOnClickListener(this);
		//上一个问题的按钮
		previousQuestion_FreeAuditionActivity = (Button) findViewById(R.id.previousQuestion_FreeAuditionActivity);
		previousQuestion_FreeAuditionActivity.setOnClickListener(this);
		//下一个题的按钮
		nextQuestion_FreeAuditionActivity = (Button) findViewById(R.id.nextQuestion_FreeAuditionActivity);
		nextQuestion_FreeAuditionActivity.setOnClickListener(this);
	}
	/**
	 * 来自于课程列表里面的免费试听
	 * @param url1
	 * @return void
	 */
	private void downAuditionData(String url1) {
		// Sends no form parameters, unlike downPackageData.
		StringRequest request = new StringRequest(Request.Method.POST, url1, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					JSONArray array = object.getJSONArray("results");
					// A reply without questions leaves nothing to show or play.
					if (array.length() == 0) {
						return;
					}
					TypeToken<List<AuditionFree>>ts = new TypeToken<List<AuditionFree>>(){};
					Gson gs = new Gson();
					// Gson maps each object of the re-serialized array onto AuditionFree by field
					// name.
					list = gs.fromJson(array.toString(), ts.getType());
					// sum now bounds navigation: for 3 items current runs 0 to 2.
					sum = list.size();
					//加载第一张图片
					downImage(current);
					showTxt();
					// Players are built only now that list exists; an earlier onResume skipped
					// them.
					initMediaPlayer();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {

				// Only a toast shows; list stays null, so the screen stays inert except for back
				// and the dialog.
				Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();

			}
		});
		requestQueue.add(request);
	}

	/**
	 * 来自测试列表里面的
	 * @param url
	 * @return void
	 */
	private void downPackageData(String url){
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONArray array = jsonObject.getJSONArray("results");
					// A reply without questions leaves nothing to show or play.
					if (array.length() == 0) {
						return;
					}
					TypeToken<List<AuditionFree>>ts = new TypeToken<List<AuditionFree>>(){};
					Gson gs = new Gson();
					list = gs.fromJson(array.toString(), ts.getType());
					sum = list.size();
					showTxt();
					downImage(current);
					initMediaPlayer();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {

				Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();

			}
		})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// studyTestType is always sent as "1", with the pacId from the intent.
				Map<String, String> params = new HashMap<String, String>();
				params.put("pacId", pacId);
				params.put("studyTestType", "1");
				return params;
			}
		};
		requestQueue.add(request);
	}
	/**
	 * 设置标题
	 */
	final void showTxt(){
		// type comes from the intent; a missing extra shows as null练习.
		title__activity_free_audition.setText(type + "练习");;
	}
	/**
	 * 图片的切换
	 */
	final void downImage(int current){
		// The three URLs are handled alike: a non-empty one loads into its view through Picasso
		// and shows it, an empty one hides the view with GONE so it takes no space.
		String ans_url1 = list.get(current).getAnsURL1();
		String ans_url2 = list.get(current).getAnsURL2();
		String ans_url3 = list.get(current).getAnsURL3();
		if(!ans_url1.equals("")){
			Picasso.with(getApplicationContext()).load(ans_url1).into(freetest_auditon_ans_imag);
			freetest_auditon_ans_imag.setVisibility(View.VISIBLE);
		}
		else {
			freetest_auditon_ans_imag.setVisibility(View.GONE);
		}
		if(!ans_url2.equals("")){
			Picasso.with(getApplicationContext()).load(ans_url2).into(freetest_auditon_ans_imag2);
			freetest_auditon_ans_imag2.setVisibility(View.VISIBLE);
		}else{
			freetest_auditon_ans_imag2.setVisibility(View.GONE);
		}
		if(!ans_url3.equals("")){
			Picasso.with(getApplicationContext()).load(ans_url3).into(freetest_auditon_ans_imag3);
			freetest_auditon_ans_imag3.setVisibility(View.VISIBLE);
		}
		else {
			freetest_auditon_ans_imag3.setVisibility(View.GONE);
		}
		
	}
	int current; //当前所指向的item
	/**
	 * Number of items: 1 before data arrives, as set in onResume, then list.size().
	 */
	int sum;
	
	@Override
	public void onClick(View view) {
		// Until the questions have arrived (or when their request failed) there are no players:
		// only back and the dialog's button do anything.
		if (answerPlayer == null && view.getId() != R.id.back_activity_free_audition
				&& view.getId() != R.id.button_dialog_singlebutton) {
			return;
		}
		switch (view.getId()) {
		case R.id.back_activity_free_audition:
			finish();
			break;
		case R.id.anwser_button_activity_free_audition:
			// The icon shows pause while playing and play otherwise; the completion listener
			// restores play when the track ends.
			if(!answerPlayer.isPlaying()){
				answerPlayer.start();
				anwser_button_activity_free_audition.setBackgroundResource(R.mipmap.pause_freetest);
			}else{
				answerPlayer.pause();
				anwser_button_activity_free_audition.setBackgroundResource(R.mipmap.play_freetest);
			}
			break;
		case R.id.standard_button_activity_free_audition:
			// Gray marks the reference sound as playing until its completion listener sets white
			// again.
			standard_button_activity_free_audition.setTextColor(Color.GRAY);
			standardPlayer.start();
			break;
		case R.id.previousQuestion_FreeAuditionActivity:
			answerPlayer.pause();
			// After stop() the player can't start again until it is reset and prepared, so
			// initAnswerPlayer is called below on every path.
			answerPlayer.stop();
			anwser_button_activity_free_audition.setBackgroundResource(R.mipmap.play_freetest);
			// The previous button is disabled whenever current is 0, so here current is at least
			// 1; from 1 it becomes 0 and the button is disabled with the norlnextbac background.
			current--;
			downImage(current);
			initAnswerPlayer(current);
			if(current == 0){
				previousQuestion_FreeAuditionActivity.setEnabled(false);
				previousQuestion_FreeAuditionActivity.setBackgroundResource(R.mipmap.norlnextbac);
			}else{
				previousQuestion_FreeAuditionActivity.setBackgroundResource(R.mipmap.freetstlastbac);
				previousQuestion_FreeAuditionActivity.setEnabled(true);
			}
			break;
		case R.id.nextQuestion_FreeAuditionActivity:
			answerPlayer.pause();
			answerPlayer.stop();
			anwser_button_activity_free_audition.setBackgroundResource(R.mipmap.play_freetest);
			// On the last item (current 2 with sum 3) current stays and the dialog reports
			// completion; the player was stopped above, so the same item's audio is loaded again.
			if(current+1 == sum){
				dialog.show();
				initAnswerPlayer(current);//重新加载当前题
				textView_dialog_singlebutton.setText("恭喜完成测试");
				button_dialog_singlebutton.setText("好");
				break;
			}
			// current + 1 < sum here, so the new index is a valid list position.
			current++;
			downImage(current);
			initAnswerPlayer(current);
			previousQuestion_FreeAuditionActivity.setBackgroundResource(R.mipmap.freetstlastbac);
			previousQuestion_FreeAuditionActivity.setEnabled(true);
			break;
			
		case R.id.button_dialog_singlebutton:
			// Only after the last-question branch has set the text to 好 does the button also close
			// the screen.
			if("好".equals(button_dialog_singlebutton.getText())){
				dialog.cancel();
				finish();
			}else{
				dialog.cancel();
			}
			break;
		default:
			break;
		}

	}
	@Override
	protected void onPause() {
		// Both players are released and set to null, so the null checks stop a second release on a
		// later pause; onResume makes them again.
		super.onPause();
		if(null != standardPlayer){
			standardPlayer.stop();
			standardPlayer.release();
			standardPlayer = null;
		}
		if(null != answerPlayer){
			answerPlayer.stop();
			answerPlayer.release();
			answerPlayer = null;
		}
	}

}
