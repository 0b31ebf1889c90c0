/*
 * Holds one question as plain mutable data: stem text and up to three stem image URLs, nine text
 * options, four image options, the right answer, and several id, type and hidden-value fields.
 * Every field is a String with its own setter, and most also have a getter; nothing is checked or
 * converted on the way in or out. The class is Serializable, and because every field is a String,
 * the whole object can be written by standard Java serialization without extra handling. A freshly
 * constructed instance has every field null.
 */
package com.ixrotra.bean;

import java.io.Serializable;

/**
 * Serializable works here with no custom hooks because each field is a String, which is itself
 * serializable.
 */
public class YueLiFree implements Serializable {
    private String ansText1; // 文字选项1
    private String ansText2; // 文字选项2
    private String ansText3;
    private String ansText4;
    private String ansText5;
    private String ansText6;
    private String ansText7;
    private String ansText8;
    private String ansText9;
    private String ansURL1; // 图片选项1

    @Override
    public String toString() {
        // Reports only ansURL1; with it unset this gives YueLiFree{ansURL1='null'}, and no other
        // field appears in the text.
        return "YueLiFree{" +
                "ansURL1='" + ansURL1 + '\'' +
                '}';
    }

    private String ansURL2; // 图片选项2
    private String ansURL3; // 图片选项3
    private String ansURL4; // 图片选项4
    /**
     * Kept as an opaque String and passed through unchanged; nothing in this class reads or
     * interprets it.
     */
    private String answerHidden;
    private String needbzy;
    private String quesUrl1; // 题干图片
    private String quesUrl2;
    private String quesUrl3;
    private String questionHidden1;
    private String questionHidden2;
    /**
     * The number and type are Strings, so ordering questions numerically needs parsing, or "10"
     * sorts before "2".
     */
    private String questionNum;
    private String questionType;
    private String realPath;
    private String rightAnswer; // 正确答案
    private String title_id;
    private String title_theme_annex_url;
    private String title_theme_text; // 题干文字
    private String title_type;

    /**
     * Leaves every field null; values are filled in afterwards through the setters, one by one.
     */
    public YueLiFree() {
    }

    public void setAnsText1(String ansText1) {
        this.ansText1 = ansText1;
    }

    public void setAnsText2(String ansText2) {
        this.ansText2 = ansText2;
    }

    public void setAnsText3(String ansText3) {
        this.ansText3 = ansText3;
    }

    public void setAnsText4(String ansText4) {
        this.ansText4 = ansText4;
    }

    public void setAnsText5(String ansText5) {
        this.ansText5 = ansText5;
    }

    public void setAnsText6(String ansText6) {
        this.ansText6 = ansText6;
    }

    public void setAnsText7(String ansText7) {
        this.ansText7 = ansText7;
    }

    public void setAnsText8(String ansText8) {
        this.ansText8 = ansText8;
    }

    public void setAnsText9(String ansText9) {
        this.ansText9 = ansText9;
    }

    public void setAnsURL1(String ansURL1) {
        this.ansURL1 = ansURL1;
    }

    public void setAnsURL2(String ansURL2) {
        this.ansURL2 = ansURL2;
    }

    public void setAnsURL3(String ansURL3) {
        this.ansURL3 = ansURL3;
    }

    public void setAnsURL4(String ansURL4) {
        this.ansURL4 = ansURL4;
    }

    public void setAnswerHidden(String answerHidden) {
        this.answerHidden = answerHidden;
    }

    public void setNeedbzy(String needbzy) {
        this.needbzy = needbzy;
    }

    public void setQuesUrl1(String quesUrl1) {
        this.quesUrl1 = quesUrl1;
    }

    public void setQuesUrl2(String quesUrl2) {
        this.quesUrl2 = quesUrl2;
    }

    public void setQuesUrl3(String quesUrl3) {
        this.quesUrl3 = quesUrl3;
    }

    public void setQuestionHidden1(String questionHidden1) {
        this.questionHidden1 = questionHidden1;
    }

    public void setQuestionHidden2(String questionHidden2) {
        this.questionHidden2 = questionHidden2;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setTitle_id(String title_id) {
        this.title_id = title_id;
    }

    public void setTitle_theme_annex_url(String title_theme_annex_url) {
        this.title_theme_annex_url = title_theme_annex_url;
    }

    public void setTitle_theme_text(String title_theme_text) {
        this.title_theme_text = title_theme_text;
    }

    public void setTitle_type(String title_type) {
        this.title_type = title_type;
    }


    public String getAnsText1() {
        return ansText1;
    }

    public String getAnsText2() {
        return ansText2;
    }

    public String getAnsText3() {
        return ansText3;
    }

    public String getAnsText4() {
        return ansText4;
    }

    public String getAnsText5() {
        return ansText5;
    }

    public String getAnsText6() {
        return ansText6;
    }

    public String getAnsText7() {
        return ansText7;
    }

    public String getAnsText8() {
        return ansText8;
    }

    public String getAnsText9() {
        return ansText9;
    }

    public String getAnsURL1() {
        return ansURL1;
    }

    public String getAnsURL2() {
        return ansURL2;
    }

    public String getAnsURL3() {
        return ansURL3;
    }

    public String getAnsURL4() {
        return ansURL4;
    }

    public String getAnswerHidden() {
        return answerHidden;
    }

    public String getNeedbzy() {
        return needbzy;
    }

    public String getQuesUrl1() {
        return quesUrl1;
    }

    public String getQuesUrl2() {
        return quesUrl2;
    }

    public String getQuesUrl3() {
        return quesUrl3;
    }

    public String getQuestionHidden1() {
        return questionHidden1;
    }

    public String getQuestionHidden2() {
        return questionHidden2;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public String getTitle_id() {
        return title_id;
    }

    public String getTitle_theme_annex_url() {
        return title_theme_annex_url;
    }

    public String getTitle_theme_text() {
        return title_theme_text;
    }

    public String getTitle_type() {
        return title_type;
    }


    /**
     * These two String fields follow the same pattern as the others and are filled in through the
     * setters below.
     */
    private String title_theme_id;
    private String heardTxt;

    public void setTitle_theme_id(String title_theme_id) {
        this.title_theme_id = title_theme_id;
    }

    public void setHeardTxt(String heardTxt) {
        this.heardTxt = heardTxt;
    }
}
