/*
 * Binds an array of question entries to list rows, each showing who asked and who is addressed, a
 * creation time and any text, picture grid, voice clip and video preview. getView reuses rows
 * through a ViewHolder kept in the view's tag, and each section is shown or hidden for every entry
 * so a recycled row doesn't keep content from its earlier binding. One MediaPlayer handed in by
 * the caller is shared by all rows, along with the animationDrawable field, which holds the
 * animation of the row last tapped to play. setDatas swaps in a new array and asks the list to
 * redraw.
 */
package com.ixrotra.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.squareup.picasso.Picasso;
import com.ixrotra.R;
import com.ixrotra.activitys.PicDetail_QuesAndAnwser;
import com.ixrotra.activitys.VideoActivity;
import com.ixrotra.bean.Anwser_Study;
import com.ixrotra.widgets.GridView;
import com.ixrotra.widgets.MyDialog;

import java.io.IOException;
import java.util.ArrayList;

public class MyQuestion_ItemAdapter extends BaseAdapter{

	Context context;
	private Anwser_Study[] datas;
	private RequestQueue requestQueue;
	private PictureQuestion_GridViewAdapter pictureQuestion_GridViewAdapter;
	private String uid;
	private int qus_id;
	MediaPlayer mediaPlayer;
	private AsyncHttpClient asyncHttpClient;
	private RequestParams params;
	private String userName;
	public MyQuestion_ItemAdapter(Context context,Anwser_Study[] data,RequestQueue requestQueue,String uid,MediaPlayer mediaPlayer,String userName){
		this.context = context;
		this.datas = data;
		this.requestQueue = requestQueue;
		this.uid = uid;
		this.mediaPlayer = mediaPlayer;
		// The stream type is set once here, before any row calls setDataSource on the shared
		// player.
		this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		asyncHttpClient = new AsyncHttpClient();
		params = new RequestParams();
		this.userName = userName;
	}
	/**
	 * Shared across rows: it points to the animation of the row last tapped, so a later tap, a
	 * rebind or the end of playback can stop it.
	 */
	AnimationDrawable animationDrawable;
	@Override
	public int getCount() {
		
		return datas.length;
	}
	
	@Override
	public Object getItem(int position) {
		
		return datas[position];
	}
	
	@Override
	public long getItemId(int position) {
		
		// Every row reports id 0, so ids don't tell entries apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A fresh row looks up its child views once and stores them in the tag; a recycled row
		// reads them back from the tag.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_question, parent,false);
			holder = new ViewHolder();
			holder.username1_Item_listView = (TextView)convertView.findViewById(R.id.username1_Item_listView);
			holder.username2_Item_listView = (TextView)convertView.findViewById(R.id.username2_Item_listView);
			holder.word_return = (TextView)convertView.findViewById(R.id.word_return);
			holder.creattime_Item_listView = (TextView)convertView.findViewById(R.id.creattime_Item_listView);
			holder.text_question_Item_listView = (TextView)convertView.findViewById(R.id.text_question_Item_listView);
			holder.picture_question_Item_listView = (GridView)convertView.findViewById(R.id.picture_question_Item_listView);
			
			holder.audio_question_Item_listView = (LinearLayout)convertView.findViewById(R.id.audio_Item_listView);
			holder.voice_Item_listView = (ImageView)convertView.findViewById(R.id.voice_Item_listView);
			holder.duration_voice = (TextView)convertView.findViewById(R.id.duration_voice);
			holder.video_question_Item_listView = (RelativeLayout)convertView.findViewById(R.id.video_question_Item_listView);
			holder.video_picture_Item_listView =  (ImageView)convertView.findViewById(R.id.video_picture_Item_listView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		
		// When the entry's author equals userName only the first name label is filled; otherwise
		// the author goes first and userName second, with the linking word shown between them.
		// Both branches set visibility because a recycled row may carry the other state.
		if(userName.equals(datas[position].getUser_name())){
			holder.username1_Item_listView.setText(userName);
			holder.username2_Item_listView.setVisibility(View.GONE);
			holder.word_return.setVisibility(View.GONE);
		}
		else {
			holder.username2_Item_listView.setVisibility(View.VISIBLE);
			holder.word_return.setVisibility(View.VISIBLE);
			holder.username1_Item_listView.setText(datas[position].getUser_name());
			holder.username2_Item_listView.setText(userName);
		}
		
		
		holder.creattime_Item_listView.setText(datas[position].getCreatetime());
		 
		// An empty content string hides the text view instead of leaving a blank gap.
		if(!datas[position].getContent().equals("")){
			holder.text_question_Item_listView.setVisibility(View.VISIBLE);
			holder.text_question_Item_listView.setText(datas[position].getContent());
		}
			
		else
			holder.text_question_Item_listView.setVisibility(View.GONE);
		
		// A new grid adapter is built on every bind and stored in the shared field, which so holds
		// only the adapter of the row bound last.
		if(datas[position].getPic_urls().length>0){
			holder.picture_question_Item_listView.setVisibility(View.VISIBLE);
			pictureQuestion_GridViewAdapter = new PictureQuestion_GridViewAdapter(context, datas[position].getPic_urls());
			holder.picture_question_Item_listView.setAdapter(pictureQuestion_GridViewAdapter);
			// The URLs are copied into an ArrayList because putStringArrayListExtra takes a list;
			// the tapped cell's index is sent along as "position".
			final ArrayList<String> list = new ArrayList<String>();
			String [] strs = datas[position].getPic_urls();
			for(int i=0;i<strs.length;i++){
				list.add(strs[i]);
			}
			holder.picture_question_Item_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parentView, View itemView, int itemPosition, long itemId) {
					Intent intent = new Intent(context,PicDetail_QuesAndAnwser.class);
					intent.putStringArrayListExtra("picList", list);
					intent.putExtra("position", itemPosition);
					context.startActivity(intent);
					
				}
			});
			
		}
		else 
			holder.picture_question_Item_listView.setVisibility(View.GONE);
		
		if(datas[position].getAudio_urls().length>0){
			holder.audio_question_Item_listView.setVisibility(View.VISIBLE);
			String []  strVoice= datas[position].getAudio_urls();
			// the audio entry has the form "<url>+<seconds>"; the duration part may be missing
			final  String voiceUrl = strVoice[0].contains("+") ? strVoice[0].substring(0, strVoice[0].lastIndexOf("+")) : strVoice[0];
			// Binding any audio row while the shared player is playing stops it and the last
			// animation, so no row keeps animating for a clip that was cut off.
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
				if(animationDrawable!=null)
					animationDrawable.stop();
				holder.voice_Item_listView.setImageResource(R.mipmap.voice3);
			}
			holder.audio_question_Item_listView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// the row that played last stops its animation before the shared field moves on
					if(animationDrawable!=null)
						animationDrawable.stop();
					holder.voice_Item_listView.setImageResource(R.drawable.voice_anim);
					animationDrawable = (AnimationDrawable)holder
							.voice_Item_listView.getDrawable();
					animationDrawable.start();
					try {
						// reset returns the shared player to idle, which setDataSource needs after
						// an earlier clip; prepareAsync loads without blocking the UI thread, and
						// start runs only once onPrepared fires.
						mediaPlayer.reset();
						mediaPlayer.setDataSource(voiceUrl);
						 mediaPlayer.prepareAsync(); 
			                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {  
			                    @Override  
			                    public void onPrepared(MediaPlayer mp) {  
			                        mp.start();  
			                    }  
			                });  
						
					} catch (IOException e) {
						e.printStackTrace();
						animationDrawable.stop();
						holder.voice_Item_listView.setImageResource(R.mipmap.voice3);
					}
					 // When the clip ends, whichever animation the shared field holds at that
					 // moment is stopped and this row's icon is reset.
					 mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
							animationDrawable.stop();
							holder.voice_Item_listView.setImageResource(R.mipmap.voice3);
						}
					});
					
				}
			});
		
		
			// Example: "<url>+75" gives duration 75, above 60, so minute 1, second 15 and the
			// label "1′15″"; exactly 60 stays "60″", and with no "+" the duration stays "0". A
			// suffix that isn't a whole number makes parseInt throw NumberFormatException.
			String duration = "0";
			if(strVoice[0].contains("+"))
				duration = strVoice[0].substring(strVoice[0].lastIndexOf("+")+1);
			if(Integer.parseInt(duration)>60){
				int minute = Integer.parseInt(duration)/60;
				int second = Integer.parseInt(duration)%60;
				holder.duration_voice.setText(minute+"′"+second+"″");
			}else
				holder.duration_voice.setText(duration+"″");
			// The bubble widens with duration but levels off: 300·atan(duration·0.02) plus 150
			// pixels, so 0 s gives 150, 75 s gives about 300·0.983+150 ≈ 444, and long clips
			// approach about 621.
			double w= (300)*(Math.atan(Integer.parseInt(duration)*0.02));
			LinearLayout.LayoutParams audio_paly_paramsQ = new LinearLayout.LayoutParams((int)(w+150), 100);
			audio_paly_paramsQ.setMargins(40, 20, 10, 0);
			holder.audio_question_Item_listView.setLayoutParams(audio_paly_paramsQ);
		}
		else 
			holder.audio_question_Item_listView.setVisibility(View.GONE);
		// video_urls[0] is the URL passed to VideoActivity, and video_urls[1] is the one loaded
		// into the row's preview image; without it a null path shows the placeholder.
		final String[] video_urls = datas[position].getVideo_urls();
		if(datas[position].getVideo_urls().length>0){
			holder.video_question_Item_listView.setVisibility(View.VISIBLE);
			Picasso.with(context).load(video_urls.length>1 ? video_urls[1] : null).placeholder(R.mipmap.video_quesdefault).error(R.mipmap.video_quesdefault).into(holder.video_picture_Item_listView);
		}
		else 
			holder.video_question_Item_listView.setVisibility(View.GONE);
		// This listener is attached on every bind, even when the video section is hidden, and
		// opens VideoActivity with the first URL captured for this position.
		holder.video_question_Item_listView.setOnClickListener(new View.OnClickListener() {
			@Override
			public	void onClick(View v) {
				Intent  intent = new Intent(context,VideoActivity.class);
				intent.putExtra("url",video_urls[0]);
				context.startActivity(intent); 
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		TextView username1_Item_listView;
		TextView username2_Item_listView ;
		TextView creattime_Item_listView;
		TextView word_return;
		TextView text_question_Item_listView;
		GridView picture_question_Item_listView;
		TextView duration_voice;
		ImageView voice_Item_listView;
		LinearLayout audio_question_Item_listView;
		RelativeLayout video_question_Item_listView;
		ImageView video_picture_Item_listView;
	}
	
	 /**
	  * Replacing the array and calling notifyDataSetChanged makes the list rebind its visible rows
	  * through getView.
	  */
	 public void setDatas(Anwser_Study[] datas) {

	        this.datas = datas;
	        notifyDataSetChanged();

    }
	 private TextView title_dialog,content_dialog;
	 private Button negativebutton_dialog,positivebutton_dialog;
	 private View view_dialog_doublebutton;
	 private MyDialog dialog;



}
