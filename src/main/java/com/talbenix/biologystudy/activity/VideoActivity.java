/*
 * Plays one video full screen. It reads the video_url and title extras, shows the title, and
 * starts playback in the MyJzvdStd view. An empty or missing URL shows a toast and leaves through
 * onBackPressed. Back presses go to Jzvd first, and onPause releases every Jzvd video, so playback
 * stops when the screen leaves the foreground.
 */
package com.talbenix.biologystudy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jzvd.Jzvd;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.view.MyJzvdStd;

public class VideoActivity extends Activity {

    MyJzvdStd player;
    TextView titleView;
    View backButton;

    public void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the press is used up and the activity stays open.
        if (Jzvd.backPress()) return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        player = findViewById(R.id.videoplayer);
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back_btn);
        // The views must be found first, because setupBackButton sets a listener on backButton.
        setupBackButton();

        String videoUrl = getIntent().getStringExtra("video_url");
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);
        if (TextUtils.isEmpty(videoUrl)) {
            AppUtils.showToast("视频解析错误");
            onBackPressed();
        } else {
            // The player's own title argument is left empty; the title is shown in titleView
            // instead.
            player.setUp(videoUrl, "", 0);
            player.startVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }
}
