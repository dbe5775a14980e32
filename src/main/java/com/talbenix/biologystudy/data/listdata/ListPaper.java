package com.talbenix.biologystudy.data.listdata;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import com.talbenix.biologystudy.data.StringConvertable;
import com.talbenix.biologystudy.data.video.PaperPo;

import java.util.ArrayList;

public class ListPaper implements StringConvertable<ListPaper>{

    public ListPaper(){}

    public ArrayList<PaperPo> getList() {
        return list;
    }

    public void setList(ArrayList<PaperPo> list) {
        this.list = list;
    }

    private ArrayList<PaperPo> list;

    public ListPaper(ArrayList<PaperPo> list){
        this.list = list;
    }

    @Override
    public ListPaper fromJson(String s) {
        // Passes the generic type ArrayList<PaperPo> rather than a raw class. A null result from fromJson
        // leaves list null in the new wrapper.
        ArrayList<PaperPo> data = new Gson().fromJson(s,new TypeToken<ArrayList<PaperPo>>(){}.getType());
        return new ListPaper(data);
    }
}
