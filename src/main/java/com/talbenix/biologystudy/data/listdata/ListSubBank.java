/*
 * Wraps an ArrayList of SubBank; the no-arg constructor leaves list null until setList or the list
 * constructor supplies one.
 */
package com.talbenix.biologystudy.data.listdata;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import com.talbenix.biologystudy.data.StringConvertable;
import com.talbenix.biologystudy.data.SubBank;

import java.util.ArrayList;

public class ListSubBank implements StringConvertable<ListSubBank>{

    public ListSubBank(){}

    public ArrayList<SubBank> getList() {
        return list;
    }

    public void setList(ArrayList<SubBank> list) {
        this.list = list;
    }

    private ArrayList<SubBank> list;

    public ListSubBank(ArrayList<SubBank> list){
        this.list = list;
    }

    @Override
    public ListSubBank fromJson(String s) {
        // Expects a top-level JSON array. The TypeToken makes each element a SubBank, and the
        // result is wrapped in a new instance without a null check.
        ArrayList<SubBank> data = new Gson().fromJson(s,new TypeToken<ArrayList<SubBank>>(){}.getType());
        return new ListSubBank(data);
    }
}
