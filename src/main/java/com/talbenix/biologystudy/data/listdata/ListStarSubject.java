package com.talbenix.biologystudy.data.listdata;

import c.f.a.c0.a_2;
import c.f.a.f_2;

import com.talbenix.biologystudy.data.StarEasySubject;
import com.talbenix.biologystudy.data.StringConvertable;

import java.util.ArrayList;

public class ListStarSubject implements StringConvertable<ListStarSubject>{

    public ListStarSubject(){}

    public ArrayList<StarEasySubject> getList() {
        return list;
    }

    public void setList(ArrayList<StarEasySubject> list) {
        this.list = list;
    }

    private ArrayList<StarEasySubject> list;

    public ListStarSubject(ArrayList<StarEasySubject> list){
        this.list = list;
    }

    @Override
    public ListStarSubject fromJson(String s) {
        // The input must be a JSON array of StarEasySubject, passed with its generic type. The new
        // wrapper gets the result directly, so list can be null.
        ArrayList<StarEasySubject> data = new f_2().a(s,new a_2<ArrayList<StarEasySubject>>(){}.getType());
        return new ListStarSubject(data);
    }
}
