package com.ixrotra.bean;

/**
 * One university in the headline and area lists.
 */
public class University_University {

    private String className;
    /**
     * "1" when the university is recruiting (招).
     */
    private String isset_zhao;
    /**
     * Address of its detail page.
     */
    private String utl;

    public String getClassName() {
        return className;
    }

    public String getIsset_zhao() {
        return isset_zhao;
    }

    public String getUtl() {
        return utl;
    }
}
