/*
 * Holds one teacher's profile as ten string properties, from id, name and photo to city, school,
 * level, profession, overview, motto and isClass. It is Serializable with no serialVersionUID, so
 * its stream form follows the field layout, and toString shows only the name.
 */
package com.ixrotra.bean;

import java.io.Serializable;

public class TeacherRecommand implements Serializable {

    /**
     * photo : 老师图片
     * isClass : 是否在职（y为在职，n为休假）
     * city : 老师所属城市
     * teacherId : 老师ID
     * level : 老师级别
     * overview : 概述;
     * school : 老师毕业院校
     * profession : 老师专业方向
     * motto: 老师签名
     */

    private String name;
    private String photo;
    /**
     * isClass is text, so the working and on-leave states are told apart only by string
     * comparison; null or any other value matches neither.
     */
    private String isClass;
    private String city;
    private String teacherId;
    /**
     * level is a String too, so sorting teachers by it compares text, where "10" comes before "9".
     */
    private String level;
    private String overview;
    private String school;
    private String profession;
    private String motto;


    public void setCity(String city) {
        this.city = city;
    }

    public void setIsClass(String isClass) {
        this.isClass = isClass;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getCity() {
        return city;
    }

    public String getIsClass() {
        return isClass;
    }

    public String getLevel() {
        return level;
    }

    public String getMotto() {
        return motto;
    }

    public String getName() {
        return name;
    }

    public String getOverview() {
        return overview;
    }

    public String getPhoto() {
        return photo;
    }

    public String getProfession() {
        return profession;
    }

    public String getSchool() {
        return school;
    }

    public String getTeacherId() {
        return teacherId;
    }

    /**
     * Prints only name, giving TeacherRecommand{name='null'} when it was never set.
     */
    @Override
    public String toString() {
        return "TeacherRecommand{" +
                "name='" + name + '\'' +
                '}';
    }
}
