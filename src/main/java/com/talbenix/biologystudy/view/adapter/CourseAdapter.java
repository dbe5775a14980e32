/*
 * Feeds an AdapterView from a list of VideoCoursePo. Each row is inflated from item_paper_set and
 * its item_mb_year text shows the course's getContent. The row id comes from the course's getId.
 */
package com.talbenix.biologystudy.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.data.video.VideoCoursePo;

import java.util.ArrayList;

/**
 * One row per course, in list order, showing its content.
 */
public class CourseAdapter extends BaseAdapter {
    ArrayList<VideoCoursePo> courses;
    Activity activity;

    public CourseAdapter(Activity activity, ArrayList<VideoCoursePo> courses) {
        // Keeps the caller's list itself, so getCount and getView always read its current
        // contents.
        this.courses = courses;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int i) {
        return courses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return courses.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView titleView;
        // The text view is stored as the row's tag. A recycled row without a tag is inflated anew
        // rather than cast, so only rows built here are reused.
        if (view == null || view.getTag() == null) {
            // Inflating with no parent drops the root's layout parameters, and the list supplies
            // its own.
            view = LayoutInflater.from(activity).inflate(R.layout.item_paper_set, null);
            titleView = view.findViewById(R.id.item_mb_year);
            view.setTag(titleView);
        } else {
            titleView = (TextView) view.getTag();
        }
        titleView.setText(courses.get(i).getContent());
        return view;
    }
}
