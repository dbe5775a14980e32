/*
 * Shows a single video subject. The subject id comes from the host activity's intent or from the
 * fragment arguments, and VideoPresenter is then asked to load that subject. The presenter answers
 * through onVideoSelected, which fills the texts, prepares the inline player, shows the detail
 * image when there is one and makes the overlay open VideoActivity. initViews must run before
 * loadData, because the presenter that loadData uses is created there.
 */
package com.talbenix.biologystudy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.activity.VideoActivity;
import com.talbenix.biologystudy.data.video.Video;
import com.talbenix.biologystudy.f.VideoPresenter;
import com.talbenix.biologystudy.utils.ValidationUtils;
import com.talbenix.biologystudy.view.MyJzvdStd;
import com.talbenix.biologystudy.view.SubjectImageView;

/**
 * @Description 视频
 */

public class VideoDetailFragment extends Fragment implements SubjectDetailContract.VideoCallback {

    View backButton;

    MyJzvdStd videoPlayer;
    private VideoPresenter presenter;

    TextView detailDescText;

    TextView titleText;

    View videoOverlay;

    TextView stemText;

    View topBanner;

    SubjectImageView detailImage;

    TextView placeholderText;

    /**
     * Stays 0 until onCreateView picks the id, and an intent extra of 0 counts as unset.
     */
    int subjectId = 0;


    private void initViews(View view) {
        placeholderText = new TextView(getActivity());
        // The presenter gets this fragment as its VideoCallback, so its results arrive in
        // onVideoSelected.
        presenter = new VideoPresenter(this);
        topBanner = view.findViewById(R.id.top_banner);
        detailImage = view.findViewById(R.id.deatilImg);
        stemText = view.findViewById(R.id.tv_stem);
        detailDescText = view.findViewById(R.id.tv_detail_desc);
        titleText = view.findViewById(R.id.tvTitle);
        videoPlayer = view.findViewById(R.id.videoplayer);
        videoOverlay = view.findViewById(R.id.videoplayerTran);
        backButton = view.findViewById(R.id.back);
        backButton
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                });

    }

    public void loadData() {
        presenter.loadVideo(subjectId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-zero SHOW_SUBJECT_ID extra wins, and otherwise the id comes from the
        // do_subject_list_item argument. The intent must carry extras and, in the fallback, the
        // fragment must have arguments, since both are dereferenced directly.
        if (getActivity().getIntent().getExtras().getInt("SHOW_SUBJECT_ID") != 0) {
            this.subjectId = getActivity().getIntent().getExtras().getInt("SHOW_SUBJECT_ID");
        } else {
            this.subjectId = getArguments().getInt("do_subject_list_item");
        }
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_video_subject, null);
        initViews(view);
        loadData();
        return view;
    }


    @Override
    public void onVideoSelected(final Video video) {
        // The load may finish after the fragment has left its activity, and then nothing is
        // updated.
        if (getActivity() == null) {
            return;
        }
        titleText.setText(video.getTitle());
        stemText.setText(video.getDesc());
        detailDescText.setText(video.getDetailDesc());
        videoPlayer.setUp(video.getVideoUrl(), "", 0);

        // The image is only made visible when a URL is present; otherwise its visibility stays as
        // the layout set it.
        if (!ValidationUtils.isEmpty(video.getDetailImg())) {
            detailImage.setVisibility(View.VISIBLE);
            detailImage.loadImage(getActivity(), video.getDetailImg());
        }

        // Each result replaces the listener, so a tap always opens VideoActivity with the URL and
        // title of the latest video.
        videoOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                intent.putExtra("video_url", video.getVideoUrl());
                intent.putExtra("title", video.getTitle());
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {

    }

}
