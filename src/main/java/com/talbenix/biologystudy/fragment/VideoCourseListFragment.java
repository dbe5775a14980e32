/*
 * Shows the video courses for the subject named in the host activity's intent. The title comes
 * from the subjectName extra, the back button finishes the activity, and courses are requested by
 * the subjectId extra. On success the list gets a CourseAdapter and a click listener that opens
 * the video list for the tapped course. The status bar mode is reset after the view is built.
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

public class VideoCourseListFragment extends Fragment {
    private ListView listView;
    private View backButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
    ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_video_course_list, null);
        initViews(view);
        initData();
        StatusBarUtils.resetStatusBarMode(getActivity());
        return view;
    }

    private void initViews(View view) {
        listView = view.findViewById(R.id.listview);
        backButton = view.findViewById(R.id.back_btn);
        TextView titleView = view.findViewById(R.id.title);
        // The title is read from the activity intent's subjectName extra, not from fragment
        // arguments.
        titleView.setText(getActivity().getIntent().getStringExtra("subjectName"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The subject id is the subjectId string extra from the same intent. The error listener
        // has an empty body, so a failed request leaves the list without an adapter.
        ApiClient.getInstance(getActivity()).getVideoCourseBySubject(getActivity().getIntent().getStringExtra("subjectId"), new com.android.volley.Response.Listener<ListVideoCourse>() {
            @Override
            public void onResponse(ListVideoCourse response) {
                final ArrayList<VideoCoursePo> courses = response.getList();
                // Attached only after data arrives, capturing this response's list so taps index
                // the same courses the adapter shows.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Passes the course id as a string, together with its content and
                        // description.
                        ActivityNavigator.startVideoList(getActivity(), courses.get(position).getId() + "", courses.get(position).getContent(), courses.get(position).getDesc());
                    }
                });
                CourseAdapter adapter = new CourseAdapter(getActivity(), courses);
                listView.setAdapter(adapter);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

            }
        });
    }

    private void initData() {

    }
}
