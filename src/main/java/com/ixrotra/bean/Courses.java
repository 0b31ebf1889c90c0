/*
 * Holds one course entry as plain string properties, each set and read through a matching setter
 * and getter with no checks or conversion. Nothing is computed from the stored values, and
 * toString reports only the course name.
 */
package com.ixrotra.bean;

public class Courses {

    /**
     * course_url : 视频封面
     * course_validity : 有效期
     * course_type : public 是否为公开课
     * course_progress : 完成进度
     * course_degree : 题数，用来做区分（0：视频类，>0：练习类）
     * showName : 当前正在学的课程名称
     * videoURL : 视频在线地址
     * course_property : 课程属性{public：公开课，presell：预售课，download：下载课}
     * course_id : 课程id
     */

    private String course_name;
    private String course_url;
    private String course_validity;
    private String course_type;
    /**
     * pac_id, like course_name above, is not described in the doc comment, unlike the other
     * fields.
     */
    private String pac_id;
    private String course_progress;
    /**
     * course_degree is kept as a String, so the numeric test the doc comment describes has to be
     * made by the caller after parsing; a null or non-numeric value reaches the caller unchanged.
     */
    private String course_degree;
    private String showName;
    private String videoURL;
    private String course_property;
    private String course_id;

    /**
     * Setters store the argument as given, so null or empty strings are kept and handed back by
     * the matching getter.
     */
    public void setCourse_degree(String course_degree) {
        this.course_degree = course_degree;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setCourse_progress(String course_progress) {
        this.course_progress = course_progress;
    }

    public void setCourse_property(String course_property) {
        this.course_property = course_property;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public void setCourse_url(String course_url) {
        this.course_url = course_url;
    }

    public void setCourse_validity(String course_validity) {
        this.course_validity = course_validity;
    }

    public void setPac_id(String pac_id) {
        this.pac_id = pac_id;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getCourse_degree() {
        return course_degree;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_progress() {
        return course_progress;
    }

    public String getCourse_property() {
        return course_property;
    }

    public String getCourse_type() {
        return course_type;
    }

    public String getCourse_url() {
        return course_url;
    }

    public String getCourse_validity() {
        return course_validity;
    }

    public String getPac_id() {
        return pac_id;
    }

    public String getShowName() {
        return showName;
    }

    public String getVideoURL() {
        return videoURL;
    }

    /**
     * Only course_name is included, so a logged Courses object shows nothing of its ids, urls or
     * progress; an unset name prints as Courses{course_name='null'}.
     */
    @Override
    public String toString() {
        return "Courses{" +
                "course_name='" + course_name + '\'' +
                '}';
    }
}
