package com.talbenix.biologystudy.data.listdata;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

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
        // The full generic type ArrayList<BannerData> is passed, not ArrayList.class. Whatever fromJson
        // returns is wrapped as-is, with no null or empty check.
        ArrayList<BannerData> data = new Gson().fromJson(s,new TypeToken<ArrayList<BannerData>>(){}.getType());
        return new ListBannerData(data);
    }
}
