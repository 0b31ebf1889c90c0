/*
 * Pairs a theme id with its theme name, set together by the constructor and changeable afterwards
 * through the setters.
 */
package com.ixrotra.bean;

public class SecondContent {
    /**
     * Declaring this constructor removes the implicit no-argument one, so instances can only be
     * created by passing both values; either may be null.
     */
    public SecondContent(String course_type_theme_id, String course_type_theme_name) {
        this.course_type_theme_id = course_type_theme_id;
        this.course_type_theme_name = course_type_theme_name;
    }

    /**
     * course_type_theme_id : 14AFY2791455RDDI
     * course_type_theme_name : 声学
     */

    private String course_type_theme_id;
    private String course_type_theme_name;

    public void setCourse_type_theme_id(String course_type_theme_id) {
        this.course_type_theme_id = course_type_theme_id;
    }

    public void setCourse_type_theme_name(String course_type_theme_name) {
        this.course_type_theme_name = course_type_theme_name;
    }

    public String getCourse_type_theme_id() {
        return course_type_theme_id;
    }

    public String getCourse_type_theme_name() {
        return course_type_theme_name;
    }
}
