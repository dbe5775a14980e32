/*
 * Hosts VideoDetailFragment in content_frame of the fragment_home layout and ties the Jzvd player
 * to the activity's lifecycle. Back presses are offered to Jzvd before the normal back handling,
 * and onPause releases all Jzvd videos.
 */
package com.talbenix.biologystudy.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import cn.jzvd.Jzvd;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.fragment.VideoDetailFragment;

public class VideoDetailActivity extends BaseFragmentActivity {

    private VideoDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home);
        showFragment();
    }

    private void showFragment(){
        detailFragment =  new VideoDetailFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, detailFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the press is used up and the activity stays open.
        if (Jzvd.backPress()) return;
        super.onBackPressed();
    }

    @Override
    public void onPause(){
        super.onPause();
        // Releasing in onPause stops every Jzvd player when the screen is covered or left, not
        // only the fragment's own.
        Jzvd.releaseAllVideos();
    }

}
