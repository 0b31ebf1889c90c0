package com.ixrotra.bean;

import java.io.Serializable;

/**
 * One question (or, in the all-answers list, one answer) as the server sends it. Serializable so
 * it can travel in an Intent. The arrays are read without null checks, so the server always sends
 * them, empty when there is nothing.
 */
public class Question_Study implements Serializable {

    private int qus_id;
    private String user_name;
    private String user_head_url;
    private String createtime;
    /**
     * Compared with "", so never null.
     */
    private String content;
    private String[] pic_urls;
    /**
     * Each entry is "<url>+<seconds>".
     */
    private String[] audio_urls;
    /**
     * [0] is the video, [1] its thumbnail.
     */
    private String[] video_urls;
    /**
     * Count of unread answers, as text; "" or "0" when none.
     */
    private String badgeValue;
    private Anwser_Study[] answers;

    public int getQus_id() {
        return qus_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_head_url() {
        return user_head_url;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }

    public String[] getPic_urls() {
        return pic_urls;
    }

    public String[] getAudio_urls() {
        return audio_urls;
    }

    public String[] getVideo_urls() {
        return video_urls;
    }

    public String getBadgeValue() {
        return badgeValue;
    }

    public Anwser_Study[] getAnswers() {
        return answers;
    }
}
