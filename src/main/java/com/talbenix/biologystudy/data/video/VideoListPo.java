package com.talbenix.biologystudy.data.video;

/**
 * Holds one row of a video list: id, text, play count, a free flag and cost. The constructor sets
 * id, desc, free and cost, leaving title null and playCount 0 until their setters run.
 */
public class VideoListPo {
    private int id;
    private String desc;
    private String title;
    private int playCount;
    /**
     * A plain int rather than a boolean; this class accepts any value and gives no meaning to any
     * of them.
     */
    private int free;
    private Double cost;

    public VideoListPo(int id, String desc, int free, Double cost) {
        this.id = id;
        this.desc = desc;
        this.free = free;
        this.cost = cost;
    }

    public Double getCost() {
        return cost;
    }

    public String getDesc() {
        return desc;
    }

    public int getFree() {
        return free;
    }

    public int getId() {
        return id;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getTitle() {
        return title;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
