package com.ixrotra.bean;

/**
 * One area (province) of the university list; its id selects the universities.
 */
public class Area_University {

    private String proId;
    private String proName;

    public String getProId() {
        return proId;
    }

    public String getProName() {
        return proName;
    }
}
