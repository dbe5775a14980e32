/*
 * Hosts VideoSubjectFragment in content_frame of the fragment_home layout; onCreate sets the
 * layout first so the container exists before the replace.
 */
package com.talbenix.biologystudy.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.fragment.VideoSubjectFragment;

public class VideoSubjectNewActivity extends BaseFragmentActivity {

    private VideoSubjectFragment subjectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home);
        showFragment();
    }

    /**
     * A new fragment is created on each call and kept in subjectFragment.
     */
    private void showFragment(){
        subjectFragment =  new VideoSubjectFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, subjectFragment);
        transaction.commit();
    }
}
