/*
 * Fetches playback data for a video id through ApiClient.playVideo. On success the view is
 * notified before the video field is set, so onVideoSelected still sees the previous value. On
 * failure the error message is toasted and the view asked to refresh.
 */
package com.talbenix.biologystudy.f;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.talbenix.biologystudy.data.video.Video;
import com.talbenix.biologystudy.fragment.SubjectDetailContract;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppUtils;

/**
 * Fetches playback data for a video and hands it to the view.
 */
public class VideoPresenter {
    SubjectDetailContract.VideoCallback view;
    /**
     * This is null until the first successful load.
     */
    public Video video;
    public VideoPresenter(SubjectDetailContract.VideoCallback view) {
        this.view = view;
    }

    public void loadVideo(long videoId){
        // videoId is sent as its decimal string.
        ApiClient.getInstance(AppUtils.getContext()).playVideo(String.valueOf(videoId), new Response.Listener<Video>() {
            @Override
            public void onResponse(Video response) {
                view.onVideoSelected(response);
                video = response;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppUtils.showToast(volleyError.getMessage());
                view.onRefresh();
            }
        });
    }
}
