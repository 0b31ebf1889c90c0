/*
 * Describes one course package listing with sixteen string properties covering the package, its
 * video and images, its first-level tag, class, degree, score, validity and creation time. Values
 * pass through setters and getters unchanged, and toString returns pacName alone.
 */
package com.ixrotra.bean;

public class NewCourse {


    /**
     * video_url : 视频
     * photo : 未使用
     * classifyId : 一级标签ID
     * classifyName : 一级标签名
     * pacId : 产品包ID
     * degreeId : 未使用
     * photo2 : 课程图片
     * score : 总分数
     * claId : 所属班级ID
     * course_validity : 有效期
     * createTime： 课程创建时间
     */

    private String pacName;
    private String video_url;
    private String photo;
    /**
     * degreeName2 and degreeName are not covered by the doc comment; they sit alongside degreeId,
     * which the comment marks as unused, so check which of the three a caller reads before
     * removing any.
     */
    private String degreeName2;
    private String degreeName;
    private String classifyId;
    private String classifyName;
    private String pacId;
    private String degreeId;
    /**
     * freeVideo is separate from video_url and also undocumented; both are plain strings, so
     * neither is checked to be a valid address.
     */
    private String freeVideo;
    private String photo2;
    /**
     * score is a String, so totals or comparisons need parsing by the caller; an empty or null
     * score is stored as is.
     */
    private String score;
    private String claId;
    private String course_validity;
    private String claName;
    private String createTime;

    public void setClaId(String claId) {
        this.claId = claId;
    }

    public void setClaName(String claName) {
        this.claName = claName;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public void setCourse_validity(String course_validity) {
        this.course_validity = course_validity;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDegreeId(String degreeId) {
        this.degreeId = degreeId;
    }

    public void setDegreeName(String degreeName) {
        this.degreeName = degreeName;
    }

    public void setDegreeName2(String degreeName2) {
        this.degreeName2 = degreeName2;
    }

    public void setFreeVideo(String freeVideo) {
        this.freeVideo = freeVideo;
    }

    public void setPacId(String pacId) {
        this.pacId = pacId;
    }

    public void setPacName(String pacName) {
        this.pacName = pacName;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhoto2(String photo2) {
        this.photo2 = photo2;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getClaId() {
        return claId;
    }

    public String getClaName() {
        return claName;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public String getCourse_validity() {
        return course_validity;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDegreeId() {
        return degreeId;
    }

    public String getDegreeName() {
        return degreeName;
    }

    public String getDegreeName2() {
        return degreeName2;
    }

    public String getFreeVideo() {
        return freeVideo;
    }

    public String getPacId() {
        return pacId;
    }

    public String getPacName() {
        return pacName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhoto2() {
        return photo2;
    }

    public String getScore() {
        return score;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * Returns pacName directly, so wherever this object is turned into text the package name is
     * what appears; if pacName was never set it returns null, and string concatenation then shows
     * null.
     */
    @Override
    public String toString() {
        return pacName;
    }
}
