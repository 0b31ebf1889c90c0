/*
 * Binds a list of Question_Study items to rows, each showing the poster's avatar, name, time and
 * text, plus an optional picture grid, voice clip and video thumbnail. getView inflates a row once
 * and caches its views in a ViewHolder. On every bind it shows or hides each media section
 * according to whether that item's array is empty. One MediaPlayer and one AnimationDrawable field
 * are shared by all rows, so only one clip plays at a time and a new tap resets the player. Taps
 * open the picture, video or full-answer activities through the context passed in.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixrotra.R;
import com.ixrotra.activitys.OneQuestionAllAnwserActivity;
import com.ixrotra.activitys.PicDetail_QuesAndAnwser;
import com.ixrotra.activitys.VideoActivity;
import com.ixrotra.bean.Question_Study;
import com.ixrotra.widgets.GridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OneQuesAllAnwAdapter extends BaseAdapter {
    Context context;
    List<Question_Study> list;
    /**
     * Animated voice icon of the row that last started playback; it is kept across rows so that
     * the next tap, from any row, can stop it.
     */
    AnimationDrawable animationDrawable;

    /**
     * A single player serves every row and is created in the constructor; each play calls reset()
     * on it, so starting one clip cuts off any other.
     */
    MediaPlayer mediaPlayer;
    /**
     * Replaced on each bind of a row that has pictures, so it only refers to the grid adapter of
     * the most recently bound row of that kind.
     */
    private PictureQuestion_GridViewAdapter pictureQuestion_GridViewAdapter;

    public OneQuesAllAnwAdapter(Context context, List<Question_Study> list) {
        this.context = context;
        this.list = list;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.onequesallanw_item, parent, false);
            holder = new ViewHolder();
            holder.user_icon_quesAndAnwser = (ImageView) convertView
                    .findViewById(R.id.user_icon_quesAndAnwser);
            holder.username_quesAndAnwser = (TextView) convertView
                    .findViewById(R.id.username_quesAndAnwser);
            holder.creattime_quesAndAnwser = (TextView) convertView
                    .findViewById(R.id.creattime_quesAndAnwser);
            holder.text_question_quesAndAnwser = (TextView) convertView
                    .findViewById(R.id.text_question_quesAndAnwser);
            holder.picture_question_quesAndAnwser = (GridView) convertView
                    .findViewById(R.id.picture_question_quesAndAnwser);

            holder.audio_question_quesAndAnwser = (LinearLayout) convertView
                    .findViewById(R.id.audio_question_quesAndAnwser);
            holder.voice_quesAndAnwser = (ImageView) convertView
                    .findViewById(R.id.voice_quesAndAnwser);
            holder.duration_voice = (TextView) convertView
                    .findViewById(R.id.duration_voice);

            holder.video_question_quesAndAnwser = (RelativeLayout) convertView.findViewById(R.id.video_question_quesAndAnwser);
            holder.video_picture_quesAndAnwser = (ImageView) convertView.findViewById(R.id.video_picture_quesAndAnwser);

            holder.layout_questionItem = (LinearLayout) convertView
                    .findViewById(R.id.layout_questionItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The first row gets a plain white background and all later rows a different one; both
        // branches set it because rows are recycled.
        if (position == 0) {
            holder.layout_questionItem.setBackgroundResource(R.color.white);
        } else {
            holder.layout_questionItem.setBackgroundResource(R.color.whitebackground);
        }
        String user_head_url = list.get(position).getUser_head_url();
        if (user_head_url != null && !user_head_url.equals("")) {
            Picasso.with(context).load(user_head_url).resize(60, 60)
                    .placeholder(R.mipmap.wotouxiang4).error(R.mipmap.wotouxiang4).into(holder.user_icon_quesAndAnwser);
        } else {
            // A recycled row may still show, or be loading, the previous item's avatar.
            Picasso.with(context).cancelRequest(holder.user_icon_quesAndAnwser);
            holder.user_icon_quesAndAnwser.setImageResource(R.mipmap.wotouxiang4);
        }
        holder.username_quesAndAnwser.setText(list.get(position).getUser_name());
        holder.creattime_quesAndAnwser
                .setText(list.get(position).getCreatetime());
        // Content must not be null; an empty string hides the text view.
        if (!list.get(position).getContent().equals("")) {
            holder.text_question_quesAndAnwser.setVisibility(View.VISIBLE);
            holder.text_question_quesAndAnwser.setText(list.get(position).getContent());
        } else {
            holder.text_question_quesAndAnwser.setVisibility(View.GONE);
        }

        //图片

        if (list.get(position).getPic_urls().length > 0) {
            // Reached only when the item has at least one picture URL; the pic, audio and video
            // arrays must all be non-null for these length checks.
            holder.picture_question_quesAndAnwser.setVisibility(View.VISIBLE);
            // A fresh grid adapter is built per bind, since a recycled grid may still hold the
            // previous item's URLs.
            pictureQuestion_GridViewAdapter = new PictureQuestion_GridViewAdapter(context, list.get(position).getPic_urls());
            holder.picture_question_quesAndAnwser.setAdapter(pictureQuestion_GridViewAdapter);
            // Copied into an ArrayList because putStringArrayListExtra takes one; the click
            // listener below captures it.
            final ArrayList<String> picList = new ArrayList<>();
            String[] pic_urls = list.get(position).getPic_urls();
            for (int i = 0; i < pic_urls.length; i++) {
                picList.add(pic_urls[i]);
            }
            holder.picture_question_quesAndAnwser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This position shadows the row's own position: it is the index of the tapped
                    // grid cell, so the detail screen can open on that picture.
                    Intent intent = new Intent(context, PicDetail_QuesAndAnwser.class);
                    intent.putStringArrayListExtra("picList", picList);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.picture_question_quesAndAnwser.setVisibility(View.GONE);
        }

        //语音
        if (list.get(position).getAudio_urls().length > 0) {
            holder.audio_question_quesAndAnwser.setVisibility(View.VISIBLE);
            // Only the first entry is used, both for playback and for the duration label.
            final String[] audio_urls = list.get(position).getAudio_urls();
            holder.audio_question_quesAndAnwser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the duration is appended after the last "+", if present
                    String audioPath = audio_urls[0];
                    // For example, "clip.amr+12" plays "clip.amr"; with no "+" the whole string is
                    // the path.
                    if (audio_urls[0].contains("+")) {
                        audioPath = audio_urls[0].substring(0,audio_urls[0].lastIndexOf("+"));
                    }
                    // The animated icon runs while the clip plays, and onCompletion puts the
                    // static icon back. The row that played last stops its animation first.
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    // The animated drawable is set and then read back through getDrawable to get
                    // the AnimationDrawable to start; the cast needs voice_anim to be an animation
                    // list.
                    holder.voice_quesAndAnwser.setImageResource(R.drawable.voice_anim);
                    animationDrawable = (AnimationDrawable) holder.voice_quesAndAnwser.getDrawable();
                    animationDrawable.start();

                    try {
                        // reset() returns the player to idle from any state, so setDataSource is
                        // allowed even while another clip is playing or preparing.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(audioPath);
                        // Preparation runs in the background, and playback begins in onPrepared
                        // rather than here.
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                    } catch (IOException e) {
                        // When the data source cannot be set, the animation is undone at once
                        // because no completion callback will follow.
                        e.printStackTrace();
                        animationDrawable.stop();
                        holder.voice_quesAndAnwser.setImageResource(R.mipmap.voice3);
                    }
                    // The listener is replaced on every tap; it restores this row's icon and stops
                    // whichever animation the shared field holds at that moment.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.stop();
                            animationDrawable.stop();
                            holder.voice_quesAndAnwser.setImageResource(R.mipmap.voice3);
                        }
                    });
                }
            });
            // Without a "+" suffix the duration defaults to 0; the suffix must be a decimal
            // integer of seconds for parseInt.
            String durationStr="0";
            if (audio_urls[0].contains("+")) {
             durationStr = audio_urls[0].substring(audio_urls[0].lastIndexOf("+") + 1);
            }
            // For example, "75" shows 1′15″, while exactly 60 stays as 60″ because only values
            // above 60 are split into minutes and seconds.
            if (Integer.parseInt(durationStr) > 60) {
                int min = Integer.parseInt(durationStr) / 60;
                int sec = Integer.parseInt(durationStr) % 60;
                holder.duration_voice.setText(min + "′" + sec + "″");
            } else {
                holder.duration_voice.setText(durationStr + "″");
            }
            // The bubble widens with duration but levels off: 0 s gives 240 px, 50 s gives 240 +
            // 500·atan(1) ≈ 632, and no length reaches about 1025 (240 + 500·π/2).
            int width = (int) (240 + 500 * Math.atan(Integer.parseInt(durationStr) * 0.02));
            // Height and margins are fixed values in raw pixels.
            LinearLayout.LayoutParams linearParams =
                    new LinearLayout.LayoutParams(width, 120);
            linearParams.setMargins(52, 20, 10, 0);
            holder.audio_question_quesAndAnwser.setLayoutParams(linearParams);

        } else {
            holder.audio_question_quesAndAnwser.setVisibility(View.GONE);
        }

        //视频

        final String video_urls[] = list.get(position).getVideo_urls();
        if (list.get(position).getVideo_urls().length > 0) {
            holder.video_question_quesAndAnwser.setVisibility(View.VISIBLE);
            // Index 1 is the thumbnail; without one, a null path shows the placeholder.
            Picasso.with(context).load(video_urls.length > 1 ? video_urls[1] : null).resize(300,300).placeholder
                    (R.mipmap.normallogo).error(R.mipmap.normallogo).into(holder.video_picture_quesAndAnwser);

        } else {
            holder.video_question_quesAndAnwser.setVisibility(View.GONE);
        }
        // Set on every row, but a row without video has this section GONE, so it cannot be tapped.
        holder.video_question_quesAndAnwser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,VideoActivity.class);
                intent.putExtra("url",video_urls[0]);
                context.startActivity(intent);
            }
        });

        // Tapping the row opens the full-answer screen with both the id and the whole item.
        holder.layout_questionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OneQuestionAllAnwserActivity.class);
                // Passing the item itself as an extra needs Question_Study to be Serializable or
                // Parcelable.
                intent.putExtra("qus_id", list.get(position).getQus_id());
                intent.putExtra("question", list.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views, found once at inflation and stored as the row's tag.
     */
    class ViewHolder {
        ImageView user_icon_quesAndAnwser, voice_quesAndAnwser,video_picture_quesAndAnwser;
        TextView username_quesAndAnwser, creattime_quesAndAnwser,
                text_question_quesAndAnwser, duration_voice;
        GridView picture_question_quesAndAnwser;
        LinearLayout layout_questionItem, audio_question_quesAndAnwser;

        RelativeLayout video_question_quesAndAnwser;
    }

}
