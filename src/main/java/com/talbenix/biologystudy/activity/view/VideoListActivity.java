/*
 * Shows a video list by placing a new VideoListFragment into the content_frame container of the
 * fragment_home layout when the activity is created.
 */
package com.talbenix.biologystudy.activity.view;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.activity.BaseFragmentActivity;
import com.talbenix.biologystudy.fragment.VideoListFragment;

public class VideoListActivity extends BaseFragmentActivity {

    private VideoListFragment fragment;

    /**
     * Builds a fresh fragment on each call and replaces whatever occupies content_frame, including
     * a fragment the system restored on recreation.
     */
    private void initFragment(){
        fragment = new VideoListFragment();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home);

        initFragment();
    }
}
