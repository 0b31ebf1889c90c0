/*
 * Carries the full description of a course package as twenty-one string properties: identity, name
 * and pictures, class and sub-classification, texts such as summany, overiew, slogan and
 * teachtarget, purchase state, days, score, price and degree fields. Every value is stored and
 * returned without conversion. The class is Serializable and declares no serialVersionUID, so its
 * stream identity is derived from the field layout and changes when fields change.
 */
package com.ixrotra.bean;

import java.io.Serializable;

public class NewCourseCenter implements Serializable {

    /**
     * pac_id : LTZY5134795HMCA
     * name : 如何使用英语话题阅读写作论述类作文满分
     * picture : BCKC16818670AAAZ.png
     */

    private String pac_id;
    /**
     * Only pac_id, name and picture appear in the doc comment, and its sample picture value is a
     * bare file name with no host part.
     */
    private String name;
    private String picture;
    private String cla_name;
    private String video_url;
    private String subClassify;
    private String summany;
    private String subClassifyName;
    /**
     * buyStatus is text, so whether a package counts as bought depends on the string the caller
     * compares it against.
     */
    private String buyStatus;
    private String overiew;
    private String slogan;
    /**
     * days, score and price are all Strings, so arithmetic on them needs parsing first; adding
     * prices "9.9" and "20" by concatenation would give "9.920" rather than 29.9.
     */
    private String days;
    private String score;
    /**
     * freevideo is lower case here while NewCourse spells it freeVideo, so code copying between
     * the two has to map the names by hand.
     */
    private String freevideo;
    private String teachtarget;
    private String degreeName2;
    private String degreeName;
    /**
     * degree sits next to degreeName and degreeName2 with no link between them kept by this class.
     */
    private String degree;
    private String cla_id;
    /**
     * photo is stored apart from picture; both are free strings and neither is derived from the
     * other.
     */
    private String photo;
    private String price;

    public void setBuyStatus(String buyStatus) {
        this.buyStatus = buyStatus;
    }

    public void setCla_id(String cla_id) {
        this.cla_id = cla_id;
    }

    public void setCla_name(String cla_name) {
        this.cla_name = cla_name;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setDegreeName(String degreeName) {
        this.degreeName = degreeName;
    }

    public void setDegreeName2(String degreeName2) {
        this.degreeName2 = degreeName2;
    }

    public void setFreevideo(String freevideo) {
        this.freevideo = freevideo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOveriew(String overiew) {
        this.overiew = overiew;
    }

    public void setPac_id(String pac_id) {
        this.pac_id = pac_id;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setSubClassify(String subClassify) {
        this.subClassify = subClassify;
    }

    public void setSubClassifyName(String subClassifyName) {
        this.subClassifyName = subClassifyName;
    }

    public void setSummany(String summany) {
        this.summany = summany;
    }

    public void setTeachtarget(String teachtarget) {
        this.teachtarget = teachtarget;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getBuyStatus() {
        return buyStatus;
    }

    public String getCla_id() {
        return cla_id;
    }

    public String getCla_name() {
        return cla_name;
    }

    public String getDays() {
        return days;
    }

    public String getDegree() {
        return degree;
    }

    public String getDegreeName() {
        return degreeName;
    }

    public String getDegreeName2() {
        return degreeName2;
    }

    public String getFreevideo() {
        return freevideo;
    }

    public String getName() {
        return name;
    }

    public String getOveriew() {
        return overiew;
    }

    public String getPac_id() {
        return pac_id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPicture() {
        return picture;
    }

    public String getPrice() {
        return price;
    }

    public String getScore() {
        return score;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getSubClassify() {
        return subClassify;
    }

    public String getSubClassifyName() {
        return subClassifyName;
    }

    public String getSummany() {
        return summany;
    }

    public String getTeachtarget() {
        return teachtarget;
    }

    public String getVideo_url() {
        return video_url;
    }
}
