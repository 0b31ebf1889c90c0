/*
 * Renders the user's own questions as list rows, each showing a question header (author, time,
 * text, pictures, voice clip, video, unread badge) above a nested list of its answers. getView
 * inflates a new row on every call, getHeaderView binds and wires the header, and a second adapter
 * fills the answer list. Question audio runs through one shared MediaPlayer and one shared
 * AnimationDrawable field, so starting a clip first stops the animation of whichever row played
 * last. Deletion goes through one dialog built in the constructor: a row's delete icon stores the
 * target id in fields, and the confirm button posts that id with Volley and removes the matching
 * row when the server reports success.
 */
package com.ixrotra.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.activitys.EditQuestionActivity;
import com.ixrotra.activitys.OneQuestionAllAnwserActivity;
import com.ixrotra.activitys.PicDetail_QuesAndAnwser;
import com.ixrotra.activitys.VideoActivity;
import com.ixrotra.bean.Question_Study;
import com.ixrotra.utils.MyLog;
import com.ixrotra.widgets.MyDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyQuestionAdapter extends BaseAdapter{
	List<Question_Study> list;
	Context context;
	/**
	 * These view fields are reassigned on every getHeaderView call, so after binding they point at
	 * the most recently bound row; the click listeners depend on the captured position and on
	 * final locals, not on these fields.
	 */
	private ImageView user_icon_quesAndAnwser;
	private TextView username_quesAndAnwser;
	private TextView creattime_quesAndAnwser;
	private TextView text_question_quesAndAnwser;
	private GridView picture_question_quesAndAnwser;
	private LinearLayout audio_question_quesAndAnwser;
	private TextView duration_voice;
	private ImageView delete_study;
	private RelativeLayout video_question_quesAndAnwser;
	private PictureQuestion_GridViewAdapter pictureQuestion_GridViewAdapter;
	private MyQuestion_ItemAdapter adapter;
	private ImageView video_picture_quesAndAnwser;
	private LinearLayout layout_questionItem;
	private Button button;
	int cout=0;
	private TextView return_message_textview;
	private RelativeLayout return_message_layout;
	/**
	 * The queue is shared by the badge and delete requests here and is also handed to every nested
	 * answer adapter.
	 */
	RequestQueue requestQueue;
	String uid;

	MediaPlayer mediaPlayer;
	private MediaPlayer answerMediaPlayer;
	/**
	 * Holds the animation of the row that last started playback, so a later click or bind in
	 * another row can still stop it.
	 */
	AnimationDrawable animationDrawable;

	/**
	 * mediaPlayer plays question audio here; answerMediaPlayer goes to each nested answer adapter.
	 * Both come from the caller, and the adapter never releases them.
	 */
	public MyQuestionAdapter(Context context, List<Question_Study> list, RequestQueue requestQueue,String uid,MediaPlayer mediaPlayer,MediaPlayer answerMediaPlayer) {
		super();
		this.context = context;
		this.list = list;
		this.context = context;
		this.list = list;
		this.requestQueue = requestQueue;
		this.uid = uid;
		this.mediaPlayer =mediaPlayer;
		this.answerMediaPlayer =answerMediaPlayer;

		// The dialog is built once, and every row's delete icon reuses it.
		initDialog();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it shifts when a row above is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is never reused: each call inflates a fresh row, so no listener or adapter
		// from an earlier bind stays on it.
		convertView=LayoutInflater.from(context).inflate(R.layout.listview_questionfragment, null);
		getHeaderView(position,convertView);
		ListView listview=(ListView) convertView.findViewById(R.id.listview);
		// Each row gets its own answer adapter, fed with that question's answers, the separate
		// answer MediaPlayer and the question author's name.
		adapter=new MyQuestion_ItemAdapter(context, list.get(position).getAnswers(),requestQueue,uid,answerMediaPlayer,list.get(position).getUser_name());
		listview.setAdapter(adapter);
		MyLog.e("count==",cout+"");
		return convertView;
	}

	/**
	 * Binds one question's header into the freshly inflated row and attaches its click handlers;
	 * the returned view is the same one passed in.
	 */
	private View getHeaderView(final int position, View headerView) {
		user_icon_quesAndAnwser=(ImageView) headerView.findViewById(R.id.user_icon_quesAndAnwser);
		username_quesAndAnwser=(TextView) headerView.findViewById(R.id.username_quesAndAnwser);
		creattime_quesAndAnwser=(TextView) headerView.findViewById(R.id.creattime_quesAndAnwser);
		text_question_quesAndAnwser=(TextView) headerView.findViewById(R.id.text_question_quesAndAnwser);
		picture_question_quesAndAnwser=(com.ixrotra.widgets.GridView) headerView.findViewById(R.id.picture_question_quesAndAnwser);
		audio_question_quesAndAnwser=(LinearLayout) headerView.findViewById(R.id.audio_question_quesAndAnwser);
		final ImageView voice_quesAndAnwser=(ImageView) headerView.findViewById(R.id.voice_quesAndAnwser);
		duration_voice=(TextView) headerView.findViewById(R.id.duration_voice);
		video_question_quesAndAnwser=(RelativeLayout) headerView.findViewById(R.id.video_question_quesAndAnwser);
		video_picture_quesAndAnwser=(ImageView) headerView.findViewById(R.id.video_picture_quesAndAnwser);
		delete_study=(ImageView) headerView.findViewById(R.id.delete_study);
		layout_questionItem=(LinearLayout)headerView.findViewById(R.id.layout_questionItem);
		button = (Button) headerView.findViewById(R.id.button_quesAndAnwser);
		return_message_textview = (TextView) headerView.findViewById(R.id.return_message_textview);
		return_message_layout = (RelativeLayout) headerView.findViewById(R.id.return_message_layout);

		String user_head_url = list.get(position).getUser_head_url();

		// A null or empty head URL leaves the icon as the layout defines it.
		if(user_head_url == null || user_head_url.equals("")){
		}else{
			Picasso.with(context).load(user_head_url).resize(60, 60).placeholder(R.mipmap.wotouxiang4).error(R.mipmap.wotouxiang4).into(user_icon_quesAndAnwser);
		}

		// Calling equals on the literals keeps the first two tests from throwing on null; a null
		// badge then fails the last test and the badge is hidden.
		if (!"".equals(list.get(position).getBadgeValue()) && !"0".equals(list.get(position).getBadgeValue()) && list.get(position).getBadgeValue() != null){
			return_message_textview.setText(list.get(position).getBadgeValue());
			return_message_textview.setVisibility(View.VISIBLE);
			return_message_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the badge posts uid and queId to updateBaseValue.do; the reply's
					// "msg" is parsed, and the on-screen badge is left as it is.
					StringRequest request = new StringRequest(Request.Method.POST, Constants.USING_LIBRARY + "/answer_question/updateBaseValue.do", new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								String results = jsonObject.getString("msg");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
						}
					}) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> map = new HashMap<>();
							map.put("uid", uid);
							map.put("queId", String.valueOf(list.get(position).getQus_id()));
							return map;
						}
					};
					requestQueue.add(request);
				}
			});
		}else{
			// Since the row is new, return_message_layout has no listener from an earlier bind.
			return_message_textview.setVisibility(View.GONE);
		}

		username_quesAndAnwser.setText(list.get(position).getUser_name());
		creattime_quesAndAnwser.setText(list.get(position).getCreatetime());
		// getContent must not be null here; an empty string hides the text view.
		if(!list.get(position).getContent().equals("")){
			text_question_quesAndAnwser.setVisibility(View.VISIBLE);
			text_question_quesAndAnwser.setText(list.get(position).getContent());
		}else{
			text_question_quesAndAnwser.setVisibility(View.GONE);
		}

		
		if(list.get(position).getPic_urls().length>0){
			picture_question_quesAndAnwser.setVisibility(View.VISIBLE);
			pictureQuestion_GridViewAdapter=new PictureQuestion_GridViewAdapter(context, list.get(position).getPic_urls());
			picture_question_quesAndAnwser.setAdapter(pictureQuestion_GridViewAdapter);
			// The array is copied into an ArrayList because putStringArrayListExtra accepts only
			// that type.
			final ArrayList<String> picList = new ArrayList<String>();
			String pic_url[] = list.get(position).getPic_urls();
			for (int i=0;i<pic_url.length;i++){
				picList.add(pic_url[i]);
			}
			picture_question_quesAndAnwser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(context, PicDetail_QuesAndAnwser.class);
					intent.putStringArrayListExtra("picList",picList);
					// This position is the tapped picture's index, which shadows the row position,
					// so the detail screen opens on that picture.
					intent.putExtra("position",position);
					context.startActivity(intent);
				}
			});
		}else{
			picture_question_quesAndAnwser.setVisibility(View.GONE);
		}

		// Only the first audio entry is used, even when there are several.
		if(list.get(position).getAudio_urls().length>0){
			audio_question_quesAndAnwser.setVisibility(View.VISIBLE);
			final String []urls=list.get(position).getAudio_urls();
			// the entry has the form "<url>+<seconds>"; without "+" it is the plain url
			final String voiceUrl = urls[0].contains("+") ? urls[0].substring(0,urls[0].lastIndexOf("+")) : urls[0];
			// Binding any row that has audio stops whatever question clip is playing and shows the
			// static icon on this row.
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
				if(animationDrawable != null){
					animationDrawable.stop();
				}
				voice_quesAndAnwser.setImageResource(R.mipmap.voice3);
			}
			audio_question_quesAndAnwser.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The animated drawable must be set before getDrawable() can be cast to
					// AnimationDrawable. The row that played last stops its animation first.
					if(animationDrawable != null){
						animationDrawable.stop();
					}
					voice_quesAndAnwser.setImageResource(R.drawable.voice_anim);
					animationDrawable = (AnimationDrawable)voice_quesAndAnwser.getDrawable();
					animationDrawable.start();
					MyLog.e("开始动画==",cout+"");
					try {
						// reset returns the shared player to its idle state so setDataSource is
						// allowed whatever the last row left it in.
						mediaPlayer.reset();
						mediaPlayer.setDataSource(voiceUrl);
						// Preparation is asynchronous; playback starts only when onPrepared fires.
						mediaPlayer.prepareAsync();
						mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mediaPlayer) {
								mediaPlayer.start();
							}
						});
					} catch (IOException e) {
						e.printStackTrace();
						// If the data source fails, the animation that just started is stopped and
						// the icon restored.
						animationDrawable.stop();
						voice_quesAndAnwser.setImageResource(R.mipmap.voice3);
					}
					// On completion the shared animationDrawable field, which the latest click
					// set, is stopped and this row's icon reset.
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
							animationDrawable.stop();
							voice_quesAndAnwser.setImageResource(R.mipmap.voice3);
						}
					});
				}
			});
			String dur = "0";
			// The duration is the text after the last "+", or "0" without one; it must parse as an
			// integer, because parseInt throws on anything else.
			if (urls[0].contains("+")) {
				dur = urls[0].substring(urls[0].lastIndexOf("+") + 1);
			}
			// Only values over 60 split into minutes: 75 shows 1′15″, while exactly 60 stays 60″.
			if (Integer.parseInt(dur) > 60) {
				int min = Integer.parseInt(dur) / 60;
				int sec = Integer.parseInt(dur) % 60;
				duration_voice.setText(min + "′" + sec + "″");
			} else {
				duration_voice.setText(dur + "″");
			}
			// The width grows with the clip length but levels off: 0 s gives 150, 50 s gives
			// 150+300·atan(1) ≈ 385, and very long clips approach about 621.
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams((int) (150+300*Math.atan(Integer.parseInt(dur)*0.02)), 100);
			layoutParams.setMargins(40, 20, 10, 0);
			audio_question_quesAndAnwser.setLayoutParams(layoutParams);
		}else{
			audio_question_quesAndAnwser.setVisibility(View.GONE);
		}
		
		final String []video_urls=list.get(position).getVideo_urls();
		// Index 0 holds the playable video URL and index 1 the thumbnail image; without a
		// thumbnail a null path shows the placeholder.
		if(list.get(position).getVideo_urls().length>0){
			video_question_quesAndAnwser.setVisibility(View.VISIBLE);
			// Picasso shows the placeholder when the path is null.
			Picasso.with(context).load(video_urls.length>1 ? video_urls[1] : null).placeholder(R.mipmap.video_quesdefault).error(R.mipmap.video_quesdefault).into(video_picture_quesAndAnwser);
		}else{
			video_question_quesAndAnwser.setVisibility(View.GONE);
		}
		// The listener is set even when the video block is hidden; a gone view receives no clicks,
		// so video_urls[0] is read only when the array has an entry.
		video_question_quesAndAnwser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, VideoActivity.class);
				intent.putExtra("url", video_urls[0]);
				context.startActivity(intent);
			}
		});

		delete_study.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The single shared dialog has no row of its own, so the pending delete target is
				// kept in these fields until the confirm button reads its qus_id.
				qus_id = list.get(position).getQus_id();
				currentPosition = position;
				dialog.show();
			}
		});

		layout_questionItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OneQuestionAllAnwserActivity.class);
				intent.putExtra("qus_id", list.get(position).getQus_id());
				// The whole Question_Study goes into the Intent, so the bean must be Serializable
				// or Parcelable for this putExtra overload to apply.
				intent.putExtra("question", list.get(position));
				context.startActivity(intent);
			}
		});

		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EditQuestionActivity.class);
				// The edit screen receives only the question id.
				intent.putExtra("qus_id",list.get(position).getQus_id());
				context.startActivity(intent);
			}
		});
		return headerView;
	}


	int qus_id,currentPosition; // 要删除的提问id

	MyDialog dialog;
	private View view_dialog_doublebutton;
	private TextView content_dialog;
	private Button negativebutton_dialog;
	private Button positivebutton_dialog;
	private TextView title_dialog;

	/**
	 * Builds the shared confirm dialog once and wires its two buttons; the confirm handler reads
	 * qus_id, which the delete icon set last.
	 */
	private void initDialog(){
		dialog =new MyDialog(context);
		view_dialog_doublebutton=LayoutInflater.from(context).inflate(R.layout.dialog_doublebutton, null);
		dialog.setContentView(view_dialog_doublebutton);
		content_dialog =(TextView)view_dialog_doublebutton.findViewById(R.id.textView_dialog_doublebutton);
		content_dialog.setText("确定要删除提问吗？");
		negativebutton_dialog =(Button)view_dialog_doublebutton.findViewById(R.id.negativebutton_dialog_doublebutton);
		negativebutton_dialog.setText("取消");
		positivebutton_dialog =(Button)view_dialog_doublebutton.findViewById(R.id.positivebutton_dialog_doublebutton);
		positivebutton_dialog.setText("确定");
		title_dialog =(TextView) view_dialog_doublebutton.findViewById(R.id.title_textView_dialogDoubleButton);
		title_dialog.setText("提示");

		positivebutton_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is copied now, so the request and its response both use the target chosen
				// when confirm was pressed, even if another delete icon changes qus_id before the
				// reply arrives.
				final int id = qus_id;
				StringRequest request = new StringRequest(Request.Method.POST, Constants.USING_LIBRARY + "/answer_question/deleteQuestion", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String results = jsonObject.getString("msg");
							Toast.makeText(context,results, Toast.LENGTH_LONG).show();
							// The dialog closes on any reply that parses and has a "msg", whatever
							// its status.
							dialog.cancel();
							// Only the server's success ("00") removes a row, and only the row of
							// the question this request deleted; a JSON error leaves the list and
							// dialog as they are.
							if ("00".equals(jsonObject.getString("status"))) {
								// The row is found by question id, not by stored position, so the
								// right row goes even if the list changed while the request ran;
								// removal changes the list object the caller passed in.
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).getQus_id() == id) {
										list.remove(i);
										break;
									}
								}
							}
							// The refresh runs for any parsed reply, including ones that removed
							// nothing.
							notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// On a network or server error the dialog stays open and the list is
						// unchanged.
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
					}
				}) {
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> map = new HashMap<>();
						map.put("uid", uid);
						map.put("qus_id", String.valueOf(id));
						return map;
					}
				};
				requestQueue.add(request);

			}
		});

		negativebutton_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling leaves qus_id as it was; the next delete icon tap overwrites it.
				dialog.dismiss();
			}
		});

	}
	
	/**
	 * Swaps in a new list object; later deletions and rows use this list, not the one given to the
	 * constructor.
	 */
	public void setList(List<Question_Study> list){
		this.list=list;
		this.notifyDataSetChanged();
	}
}
