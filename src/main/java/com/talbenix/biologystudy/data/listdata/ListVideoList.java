/*
 * Unlike the other list wrappers, fromJson maps a whole JSON object onto this type, filling list,
 * cost and isPaid from fields of the same names.
 */
package com.talbenix.biologystudy.data.listdata;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import com.talbenix.biologystudy.data.StringConvertable;
import com.talbenix.biologystudy.data.video.VideoListPo;

import java.util.ArrayList;

public class ListVideoList implements StringConvertable<ListVideoList>{

    public ListVideoList(){}

    public ArrayList<VideoListPo> getList() {
        return list;
    }

    public void setList(ArrayList<VideoListPo> list) {
        this.list = list;
    }

    private ArrayList<VideoListPo> list;

    /**
     * A boxed Double, so it stays null when the JSON omits it; the list constructor also leaves it
     * null and isPaid at 0.
     */
    private Double cost;

    private int isPaid;

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }

    public ListVideoList(ArrayList<VideoListPo> list){
        this.list = list;
    }

    @Override
    public ListVideoList fromJson(String s) {
        // A TypeToken of a non-generic class gives the same Type as ListVideoList.class, and the
        // result is a new object, not the receiver.
        return new Gson().fromJson(s,new TypeToken<ListVideoList>(){}.getType());
    }
}
