package com.talbenix.biologystudy.data.listdata;

import c.f.a.c0.a_2;
import c.f.a.f_2;

import com.talbenix.biologystudy.data.BannerData;
import com.talbenix.biologystudy.data.StringConvertable;

import java.util.ArrayList;

public class ListBannerData implements StringConvertable<ListBannerData>{

    public ListBannerData(){}

    public ArrayList<BannerData> getList() {
        return list;
    }

    public void setList(ArrayList<BannerData> list) {
        this.list = list;
    }

    private ArrayList<BannerData> list;

    public ListBannerData(ArrayList<BannerData> list){
        this.list = list;
    }

    @Override
    public ListBannerData fromJson(String s) {
        // The full generic type ArrayList<BannerData> is passed, not ArrayList.class. Whatever a
        // returns is wrapped as-is, with no null or empty check.
        ArrayList<BannerData> data = new f_2().a(s,new a_2<ArrayList<BannerData>>(){}.getType());
        return new ListBannerData(data);
    }
}
