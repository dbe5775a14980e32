/*
 * Holds one paper entry's price, purchase and access fields as a plain mutable bean. Only the id
 * is set at construction, so every other field keeps its Java default until a setter runs.
 */
package com.talbenix.biologystudy.data.video;

public class PaperPo {

    private int buyType;
    /**
     * Boxed Double, so cost stays null until setCost is called, unlike the int fields, which start
     * at 0.
     */
    private Double cost;
    private int id;
    private int isPaid;
    private String paperUrl;
    /**
     * Integer rather than int, so a section id can be absent (null), while the int setId field
     * defaults to 0.
     */
    private Integer sectionId;
    private int setId;
    private String subTitle;
    private String title;
    private boolean canDo;
    private int canLook;

    public int getBuyType() {
        return buyType;
    }

    public int getCanLook() {
        return canLook;
    }

    public Double getCost() {
        return cost;
    }

    public int getId() {
        return id;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public String getPaperUrl() {
        return paperUrl;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public int getSetId() {
        return setId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCanDo() {
        return canDo;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public void setCanDo(boolean canDo) {
        this.canDo = canDo;
    }

    public void setCanLook(int canLook) {
        this.canLook = canLook;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    /**
     * This is the only constructor, so callers must supply the id, and the other fields start as
     * 0, false or null.
     */
    public PaperPo(int id) {
        this.id = id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }

    public void setPaperUrl(String paperUrl) {
        this.paperUrl = paperUrl;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

    public void setSetId(int setId) {
        this.setId = setId;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
