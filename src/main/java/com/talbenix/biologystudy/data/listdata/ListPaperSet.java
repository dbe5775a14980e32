package com.talbenix.biologystudy.data.listdata;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import com.talbenix.biologystudy.data.StringConvertable;
import com.talbenix.biologystudy.data.video.PaperSetPo;

import java.util.ArrayList;

public class ListPaperSet implements StringConvertable<ListPaperSet>{

    public ListPaperSet(){}

    public ArrayList<PaperSetPo> getList() {
        return list;
    }

    public void setList(ArrayList<PaperSetPo> list) {
        this.list = list;
    }

    private ArrayList<PaperSetPo> list;

    public ListPaperSet(ArrayList<PaperSetPo> list){
        this.list = list;
    }

    @Override
    public ListPaperSet fromJson(String s) {
        // The element type PaperSetPo is kept in the type passed to fromJson. The returned wrapper holds
        // exactly what fromJson produced, unchecked for null.
        ArrayList<PaperSetPo> data = new Gson().fromJson(s,new TypeToken<ArrayList<PaperSetPo>>(){}.getType());
        return new ListPaperSet(data);
    }
}
