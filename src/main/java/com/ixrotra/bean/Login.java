/*
 * Carries the data of a login reply as a flat set of string properties: a message, identifiers,
 * profile details, account state and the password, each with a plain setter and getter. No field
 * is checked or derived from another. It is Serializable and declares no serialVersionUID, so the
 * serialization runtime derives one from the class shape; adding, removing or retyping a field
 * changes that value, and copies written before the change will not read back.
 */
package com.ixrotra.bean;

import java.io.Serializable;

/**
 * 登录发来的数据
 */
public class Login implements Serializable {

    /**
     * msg shares the object with the user profile, so one instance carries both the message string
     * and the account fields.
     */
    private String msg;
    private String use_id;
    private String username;
    private String realname;
    private String sex;
    private String head;
    private String nickname;
    private String role_id;
    private String identity;
    private String group_id;
    /**
     * lastTime and createtime are strings, so no date parsing or time zone handling happens here;
     * ordering them as text only works if the caller knows their format.
     */
    private String lastTime;
    private String createtime;
    /**
     * status, like every other field, is free text, so any status check is a string comparison
     * made by the caller.
     */
    private String status;
    private String password;
    private String phonenumber;
    /**
     * brithday is spelled this way in the field, setter and getter alike, so a rename has to
     * change all three together.
     */
    private String brithday;
    private String city;
    private String school;
    private String grade;
    private String discountCode;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUse_id(String use_id) {
        this.use_id = use_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    /**
     * Getters return the stored value directly; a field whose setter was never called returns
     * null.
     */
    public String getMsg() {
        return msg;
    }

    public String getUse_id() {
        return use_id;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getSex() {
        return sex;
    }

    public String getHead() {
        return head;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getIdentity() {
        return identity;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getStatus() {
        return status;
    }

    public String getPassword() {
        return password;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getBrithday() {
        return brithday;
    }

    public String getCity() {
        return city;
    }

    public String getSchool() {
        return school;
    }

    public String getGrade() {
        return grade;
    }

    public String getDiscountCode() {
        return discountCode;
    }
}
