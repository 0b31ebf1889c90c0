package com.ixrotra.bean;

import java.io.Serializable;

/**
 * One answer under a question. Serializable because it travels inside Question_Study. Same
 * field forms as Question_Study: content never null, arrays never null.
 */
public class Anwser_Study implements Serializable {

    private String user_name;
    private String createtime;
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

    public String getUser_name() {
        return user_name;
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
}
