/*
 * Holds one banner entry: an id and title, a link URL, and either remote ribbon and image URLs or
 * an int drawable value. It also carries focus and forward flags, two card URLs and an update
 * time. The two constructors choose between the URL form and the drawable form, and every other
 * field starts at its Java default until a setter fills it. @Keep stops code shrinking from
 * removing or renaming the class.
 */
package com.talbenix.biologystudy.data;

import androidx.annotation.Keep;

@Keep
public class ServiceBannerBean {

    /**
     * URL form: drawable is not assigned and stays 0, and needForward, isFocus and updateTime keep
     * their defaults.
     */
    public ServiceBannerBean(int id, String title, String ribbonUrl, String imgUrl, String linkUrl) {
        this.id = id;
        this.title = title;
        this.ribbonUrl = ribbonUrl;
        this.imgUrl = imgUrl;
        this.linkUrl = linkUrl;
    }

    /**
     * Drawable form: ribbonUrl and imgUrl are set to null outright, so getRibbonUrl and getImgUrl
     * return null until set.
     */
    public ServiceBannerBean(int id, String title, String linkUrl, int drawable){
        this.id = id;
        this.title = title;
        this.ribbonUrl = null;
        this.imgUrl = null;
        this.linkUrl = linkUrl;
        this.drawable = drawable;
    }

    /**
     * Two accessor pairs, isFocus/setFocus and isIsFocus/setIsFocus, read and write this one
     * field, so a change made through either pair shows in both.
     */
    private boolean isFocus;

    private int id;

    private String title;

    private String ribbonUrl;

    private String imgUrl;

    private String linkUrl;

    private int drawable;

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public boolean isNeedForward() {
        return needForward;
    }

    public void setNeedForward(boolean needForward) {
        this.needForward = needForward;
    }

    private boolean needForward;

    /**
     * Reached through getNothaveCardUrl and setNothaveCardUrl, whose spelling differs from the
     * field name.
     */
    private String notHaveCardUrl;

    private String haveCardUrl;

    private long updateTime;

    public String getHaveCardUrl() {
        return haveCardUrl;
    }

    public void setHaveCardUrl(String haveCardUrl) {
        this.haveCardUrl = haveCardUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public boolean isIsFocus() {
        return isFocus;
    }

    public void setIsFocus(boolean isFocus) {
        this.isFocus = isFocus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRibbonUrl() {
        return ribbonUrl;
    }

    public void setRibbonUrl(String ribbonUrl) {
        this.ribbonUrl = ribbonUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
    public String getNothaveCardUrl() {
        return notHaveCardUrl;
    }

    public void setNothaveCardUrl(String url) {
        this.notHaveCardUrl = url;
    }

}
