/*
 * Read-only holder of a video subject's id, name and url. With no setters, its fields keep default
 * values unless set reflectively.
 */
package com.talbenix.biologystudy.data.video;

public class VideoSubjectPo {
    private int id;
    private String subjectName;
    private String url;

    public int getId() {
        return id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getUrl() {
        return url;
    }
}
