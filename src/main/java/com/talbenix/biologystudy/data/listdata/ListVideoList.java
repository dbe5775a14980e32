package com.talbenix.biologystudy.data.listdata;

import c.f.a.c0.a_2;
import c.f.a.f_2;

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
        // Unlike the sibling wrappers, the whole JSON object is read as ListVideoList, so cost and
        // isPaid come from the same input as list. The parsed instance is returned, not this.
        ListVideoList data = new f_2().a(s,new a_2<ListVideoList>(){}.getType());
        return data;
    }
}
