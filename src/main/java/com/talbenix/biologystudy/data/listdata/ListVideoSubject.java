/*
 * Wraps an ArrayList of VideoSubjectPo parsed from a bare JSON array. fromJson returns a new
 * wrapper and never changes the one it is called on.
 */
package com.talbenix.biologystudy.data.listdata;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import com.talbenix.biologystudy.data.StringConvertable;
import com.talbenix.biologystudy.data.video.VideoSubjectPo;

import java.util.ArrayList;

public class ListVideoSubject implements StringConvertable<ListVideoSubject>{

    public ListVideoSubject(){}

    public ArrayList<VideoSubjectPo> getList() {
        return list;
    }

    public void setList(ArrayList<VideoSubjectPo> list) {
        this.list = list;
    }

    private ArrayList<VideoSubjectPo> list;

    public ListVideoSubject(ArrayList<VideoSubjectPo> list){
        this.list = list;
    }

    @Override
    public ListVideoSubject fromJson(String s) {
        // The TypeToken carries VideoSubjectPo as the element type, so elements are not left as
        // generic maps. Null or empty input yields a wrapper whose list is null.
        ArrayList<VideoSubjectPo> data = new Gson().fromJson(s,new TypeToken<ArrayList<VideoSubjectPo>>(){}.getType());
        return new ListVideoSubject(data);
    }
}
