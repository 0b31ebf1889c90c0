/*
 * Holds a plate id, plate name and video address as strings, and presents itself by its name.
 */
package com.ixrotra.bean;

public class SecondLianer {

    /**
     * course_type_plate_id : 14AFY2828404CVGC
     * course_type_plate_name : 光学
     * video_url :
     */

    private String course_type_plate_id;
    private String course_type_plate_name;
    /**
     * The doc comment's sample leaves video_url empty, so callers should expect an empty string as
     * well as a real address.
     */
    private String video_url;

    /**
     * Returns the plate name itself, so text built from this object shows only that name, or null
     * if it was never set.
     */
    @Override
    public String toString() {
        return course_type_plate_name;
    }

    public void setCourse_type_plate_id(String course_type_plate_id) {
        this.course_type_plate_id = course_type_plate_id;
    }

    public void setCourse_type_plate_name(String course_type_plate_name) {
        this.course_type_plate_name = course_type_plate_name;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getCourse_type_plate_id() {
        return course_type_plate_id;
    }

    public String getCourse_type_plate_name() {
        return course_type_plate_name;
    }

    public String getVideo_url() {
        return video_url;
    }
}
