/*
 * Holds one section entry: its id, its name and two flags telling whether it is finished and
 * whether it is enabled, all as strings.
 */
package com.ixrotra.bean;

public class SpecificContent {
    /**
     * course_type_section_id : brsm17997290MXIS
     * course_type_section_name : 声压计算3
     * course_type_section_finished : n
     * course_type_section_enabled : y
     */

    private String course_type_section_id;
    private String course_type_section_name;
    /**
     * The finished and enabled flags are strings with sample values n and y, so tests compare
     * text, and a value in another case or a null is not matched by a plain equals("y").
     */
    private String course_type_section_finished;
    private String course_type_section_enabled;

    public void setCourse_type_section_enabled(String course_type_section_enabled) {
        this.course_type_section_enabled = course_type_section_enabled;
    }

    public void setCourse_type_section_finished(String course_type_section_finished) {
        this.course_type_section_finished = course_type_section_finished;
    }

    public void setCourse_type_section_id(String course_type_section_id) {
        this.course_type_section_id = course_type_section_id;
    }

    public void setCourse_type_section_name(String course_type_section_name) {
        this.course_type_section_name = course_type_section_name;
    }

    public String getCourse_type_section_enabled() {
        return course_type_section_enabled;
    }

    public String getCourse_type_section_finished() {
        return course_type_section_finished;
    }

    public String getCourse_type_section_id() {
        return course_type_section_id;
    }

    public String getCourse_type_section_name() {
        return course_type_section_name;
    }
}
