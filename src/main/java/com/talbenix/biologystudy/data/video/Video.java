/*
 * Describes one video with its course, subject, text, links, sort order, cost and play count, and
 * builds instances from JSON through the StringConvertable contract. fromJson ignores the
 * receiver's own state: it parses a fresh Video with a new Gson, so callers can use any instance,
 * even an empty one, as a factory. Gson matches JSON keys to these field names, so renaming a
 * field changes which key it reads.
 */
package com.talbenix.biologystudy.data.video;

import com.google.gson.Gson;

import com.talbenix.biologystudy.data.StringConvertable;

public class Video implements StringConvertable<Video> {
    private int id;
    private int courseId;
    private int subjectId;
    private String title;
    private String desc;
    private String videoUrl;
    private String tryUrl;
    private String detailDesc;
    private String detailImg;
    private int sort;
    /**
     * Primitive double, so a JSON payload without a cost yields 0.0 rather than null, unlike the
     * Double cost in the Po classes.
     */
    private double cost;
    private int playCount;

    public double getCost() {
        return cost;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getDesc() {
        return desc;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public int getId() {
        return id;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getSort() {
        return sort;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getTitle() {
        return title;
    }

    public String getTryUrl() {
        return tryUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTryUrl(String tryUrl) {
        this.tryUrl = tryUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public Video fromJson(String jsonStr) {
        // Returns a new object, not this one. Gson reports malformed JSON with a
        // JsonSyntaxException, and a null input returns null.
        return new Gson().fromJson(jsonStr, Video.class);
    }
}
