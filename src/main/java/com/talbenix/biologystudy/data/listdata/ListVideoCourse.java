/*
 * Wraps an ArrayList of VideoCoursePo. fromJson ignores the receiver's state and builds a new
 * wrapper from a top-level JSON array.
 */
package com.talbenix.biologystudy.data.listdata;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import com.talbenix.biologystudy.data.StringConvertable;
import com.talbenix.biologystudy.data.video.VideoCoursePo;

import java.util.ArrayList;

public class ListVideoCourse implements StringConvertable<ListVideoCourse>{

    public ListVideoCourse(){}

    public ArrayList<VideoCoursePo> getList() {
        return list;
    }

    public void setList(ArrayList<VideoCoursePo> list) {
        this.list = list;
    }

    private ArrayList<VideoCoursePo> list;

    public ListVideoCourse(ArrayList<VideoCoursePo> list){
        this.list = list;
    }

    @Override
    public ListVideoCourse fromJson(String s) {
        // Passing the generic type, not ArrayList.class, keeps elements typed as VideoCoursePo;
        // null or empty input leaves the new wrapper's list null.
        ArrayList<VideoCoursePo> data = new Gson().fromJson(s,new TypeToken<ArrayList<VideoCoursePo>>(){}.getType());
        return new ListVideoCourse(data);
    }
}
