/*
 * Wraps an ArrayList of StarEasySubject. fromJson expects a bare JSON array, not an object, and
 * returns a new wrapper instead of filling the receiver.
 */
package com.talbenix.biologystudy.data.listdata;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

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
        // The TypeToken keeps the element type, so elements come back as StarEasySubject; null or
        // empty input gives null, leaving list null.
        ArrayList<StarEasySubject> data = new Gson().fromJson(s,new TypeToken<ArrayList<StarEasySubject>>(){}.getType());
        return new ListStarSubject(data);
    }
}
