/*
 * Carries one video course's id, text, image, tag, paid flag and cost as a mutable bean. The id,
 * content and desc come from the constructor and the rest come from setters.
 */
package com.talbenix.biologystudy.data.video;

public class VideoCoursePo {
    private int id;
    private String content;
    private String desc;
    private String headImg;
    private String tag;
    private int isPaid;
    /**
     * Boxed, so cost is null until it is set, while the int isPaid flag starts at 0.
     */
    private Double cost;

    public String getContent() {
        return content;
    }

    public Double getCost() {
        return cost;
    }

    public String getDesc() {
        return desc;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getId() {
        return id;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public String getTag() {
        return tag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * This is the only constructor, so instances cannot be made without id, content and desc.
     */
    public VideoCoursePo(int id, String content, String desc) {
        this.id = id;
        this.content = content;
        this.desc = desc;
    }
}
