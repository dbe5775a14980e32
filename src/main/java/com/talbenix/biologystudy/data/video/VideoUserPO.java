package com.talbenix.biologystudy.data.video;

import com.google.gson.Gson;

import com.talbenix.biologystudy.data.StringConvertable;

/**
 * Carries one user's access state for a video: whether a trial play is allowed, a message, a paid
 * flag and a play count. These are parsed from JSON by fromJson, which builds a new object with a
 * new Gson and ignores the receiver's own fields.
 */
public class VideoUserPO implements StringConvertable<VideoUserPO> {
    private boolean canTryPlay;// 是否可以试看
    private String msg;
    private int paid;// 有没有付费
    private int playCount;

    public String getMsg() {
        return msg;
    }

    public int getPaid() {
        return paid;
    }

    public int getPlayCount() {
        return playCount;
    }

    public boolean isCanTryPlay() {
        return canTryPlay;
    }

    public void setCanTryPlay(boolean canTryPlay) {
        this.canTryPlay = canTryPlay;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    @Override
    public VideoUserPO fromJson(String jsonStr) {
        return new Gson().fromJson(jsonStr, VideoUserPO.class);
    }
}
