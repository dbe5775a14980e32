package com.talbenix.biologystudy.fragment.SubjectDetailContract;

import com.talbenix.biologystudy.data.video.Video;

/**
 * onVideoSelected receives the picked Video; onRefresh carries no data.
 */
public interface VideoCallback {
        void onVideoSelected(Video video);

        void onRefresh();
    }
