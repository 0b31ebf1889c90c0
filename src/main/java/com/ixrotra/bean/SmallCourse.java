/*
 * Describes one catalogue classification with eleven string properties: its base and second-level
 * ids, name, parent name and image, overview text and video, image address and two status fields.
 * Each value passes through a plain setter and getter, and toString returns the name.
 */
package com.ixrotra.bean;

public class SmallCourse {


    /**
     * baseClassifyId : 一级目录id
     * name : 该分类名字
     * parentName : 如果有父分类，则返回父分类名字
     * classifyId : 二级目录id
     * parentImg : 图片
     * isShow : 暂时未用
     * wordoverview : 概述部分文字
     * videooverview : 概述部分视频地址
     * imgurl : 包括域名的完整图片地址
     * classifyId2 : 二级分类id标识符（classifyId等于classifyId2）
     * status : 暂时未用
     */

    private String baseClassifyId;
    /**
     * name is also what toString returns, so changing it changes how the object reads as text.
     */
    private String name;
    private String parentName;
    private String classifyId;
    private String parentImg;
    private String isShow;
    private String wordoverview;
    private String videooverview;
    private String imgurl;
    /**
     * classifyId2 is stored independently of classifyId; nothing in this class keeps the two
     * equal, so a caller that sets one has to set the other itself.
     */
    private String classifyId2;
    /**
     * isShow and status are both kept as text and read by nothing in this class.
     */
    private String status;

    public void setBaseClassifyId(String baseClassifyId) {
        this.baseClassifyId = baseClassifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public void setClassifyId2(String classifyId2) {
        this.classifyId2 = classifyId2;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentImg(String parentImg) {
        this.parentImg = parentImg;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVideooverview(String videooverview) {
        this.videooverview = videooverview;
    }

    public void setWordoverview(String wordoverview) {
        this.wordoverview = wordoverview;
    }

    public String getBaseClassifyId() {
        return baseClassifyId;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public String getClassifyId2() {
        return classifyId2;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getName() {
        return name;
    }

    public String getParentImg() {
        return parentImg;
    }

    public String getParentName() {
        return parentName;
    }

    public String getStatus() {
        return status;
    }

    public String getVideooverview() {
        return videooverview;
    }

    public String getWordoverview() {
        return wordoverview;
    }

    /**
     * Returns name as is, so an unset name gives null and an empty name gives blank text.
     */
    @Override
    public String toString() {
        return name;
    }
}
