/*
 * Shows the user's purchased video courses as a list; tapping a course opens its video list.
 * bindViews sets the title, makes the back button finish the host activity, and requests the
 * purchased courses through ApiClient. The adapter and the item click handler are set only when
 * the response arrives, so the list stays empty until then and stays empty if the request fails.
 */
package com.talbenix.biologystudy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.data.listdata.ListVideoCourse;
import com.talbenix.biologystudy.data.video.VideoCoursePo;
import com.talbenix.biologystudy.statusbar.StatusBarUtils;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.view.adapter.CourseAdapter;

import java.util.ArrayList;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

/**
 * 显示已购课程列表
 */
public class PurchasedCourseFragment extends Fragment {
    private ListView courseListView;
    private View backButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the video course list layout; the title is replaced with "已购课程" in bindViews.
        View view = inflater.inflate(R.layout.activity_video_course_list, null);
        bindViews(view);
        initData();
        // The status bar mode is reset after the views are bound and the request has been started.
        StatusBarUtils.resetStatusBarMode(getActivity());
        return view;
    }

    private void bindViews(View view) {
        courseListView = view.findViewById(R.id.listview);
        backButton = view.findViewById(R.id.back_btn);
        TextView titleView = view.findViewById(R.id.title);
        titleView.setText("已购课程");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The request starts as soon as the views are bound, so it is sent on every onCreateView.
        ApiClient.getInstance(getActivity()).getHasBuyVideoCourse(new Listener<ListVideoCourse>() {
            @Override
            public void onResponse(final ListVideoCourse response) {
               final ArrayList<VideoCoursePo> courses = response.getList();
                // The click handler captures the same list that is given to the adapter, so a
                // tapped position maps to the course shown there. It passes the course id as a
                // string, together with the course's content and desc.
                courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ActivityNavigator.startVideoList(getActivity(), courses.get(position).getId()+"", courses.get(position).getContent(), courses.get(position).getDesc());
                    }
                });
                CourseAdapter courseAdapter = new CourseAdapter(getActivity(), courses);
                courseListView.setAdapter(courseAdapter);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    private void initData() {

    }
}
