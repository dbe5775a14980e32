/*
 * Carries the fields of a banner entry: an id, link and image URLs, three titles, start and end
 * times kept as strings, a name and a tag, each with a plain getter and setter.
 */
package com.talbenix.biologystudy.data;

/**
 * banner 实体文件
 */
public class BannerData {

    /**
     * Each field starts at 0 or an empty string, so a new banner returns no null from any getter
     * until a setter stores one.
     */
    private long id = 0;
    private String linkUrl = "";
    private String secondTitle = "";
    private String thirdTitle = "";
    private String imgUrl = "";
    private String title = "";
    /**
     * Start and end times are plain strings; nothing here parses or compares them, so callers must
     * agree on their format.
     */
    private String startTime = "";
    private String endTime = "";
    private String bannerName = "";
    private String tag = "";

    /**
     * The no-argument constructor keeps the defaults above; setters accept null and store it as
     * given.
     */
    public BannerData() {

    }

    public String getBannerName() {
        return bannerName;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTag() {
        return tag;
    }

    public String getThirdTitle() {
        return thirdTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setThirdTitle(String thirdTitle) {
        this.thirdTitle = thirdTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
