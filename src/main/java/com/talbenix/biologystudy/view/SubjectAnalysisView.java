/*
 * Compound view that shows the result of an exercise answer: whether it was right, the correct
 * answer when it was wrong, the analysis text, and an optional link that opens VideoActivity for
 * an explanation video. The constructor inflates item_analysis and looks up its text views.
 * showAnalysis then sets the texts and visibilities from its arguments in one call, so it can be
 * called again on the same view to redisplay.
 */
package com.talbenix.biologystudy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.activity.VideoActivity;

/**
 * 练习界面支持视频和文字的解析展示
 */
public class SubjectAnalysisView extends LinearLayout {

    private LayoutInflater inflater;
    private TextView answerTitle;
    private TextView answerSubTitle;
    private TextView analysisText;
    private TextView analysisTitle;
    private TextView videoLinkText;
    /**
     * Runs before the video screen opens, only on clicks of the video link. It is read when the
     * click happens, so setting it after showAnalysis still takes effect; null means nothing extra
     * runs.
     */
    private OnClickListener extraClickListener;

    public SubjectAnalysisView(Context context) {
        this(context, null);
    }

    public void setExtraClickListener(OnClickListener listener){
        this.extraClickListener = listener;
    }

    /**
     * Changes only the link label; its visibility and click target come from showAnalysis.
     */
    public void setVideoText(String text) {
        videoLinkText.setText(text);
    }

    public SubjectAnalysisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * shouldShowAnswerTitle hides only the title; for a wrong answer with a non-empty rightAnswer,
     * answerSubTitle is still shown.
     */
    public void showAnalysis(Activity activity, String rightAnswer, String analysis, Boolean doubtAnswerIsRight, boolean shouldShowAnswerTitle, String videoUrl) {
        if (!shouldShowAnswerTitle) {
            answerTitle.setVisibility(GONE);
        } else {
            answerTitle.setVisibility(VISIBLE);
        }
        // doubtAnswerIsRight is a Boolean unboxed here, so a null value throws a
        // NullPointerException.
        if (doubtAnswerIsRight) {
            answerTitle.setText("回答正确");
            answerTitle.setTextColor(getResources().getColor(R.color.green));
            answerSubTitle.setVisibility(GONE);
        } else {
            answerTitle.setText("回答错误");
            answerTitle.setTextColor(getResources().getColor(R.color.wrong_red));
            // For a wrong answer, the correct answer appears under the title only when rightAnswer
            // is neither null nor empty.
            if (!TextUtils.isEmpty(rightAnswer)) {
                answerSubTitle.setVisibility(VISIBLE);
                answerSubTitle.setText(rightAnswer);
            } else {
                answerSubTitle.setVisibility(GONE);
            }
        }
        if (!TextUtils.isEmpty(analysis)) {
            // The four leading spaces act as a first-line indent; the analysis title and text are
            // always shown or hidden together.
            analysisText.setText("    " + analysis);
            analysisTitle.setVisibility(VISIBLE);
            analysisText.setVisibility(VISIBLE);
        } else {
            analysisText.setVisibility(GONE);
            analysisTitle.setVisibility(GONE);
        }
        // 解析视频
        if (TextUtils.isEmpty(videoUrl)) {
            videoLinkText.setVisibility(GONE);
        } else {
            videoLinkText.setVisibility(VISIBLE);
            // Each call installs a new listener that captures this call's activity and videoUrl.
            videoLinkText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (extraClickListener != null){
                        extraClickListener.onClick(v);
                    }
                    Intent intent = new Intent(activity, VideoActivity.class);
                    // VideoActivity receives the URL under "video_url" and a fixed title under
                    // "title"; these keys must match the ones it reads.
                    intent.putExtra("video_url", videoUrl);
                    intent.putExtra("title", "解析视频");
                    activity.startActivity(intent);
                }
            });
        }
    }

    public SubjectAnalysisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_analysis, this);
        // These ids must exist in item_analysis, because showAnalysis uses every field without
        // null checks.
        analysisText = findViewById(R.id.tv_analysis);
        answerTitle = findViewById(R.id.tvAnswerTitle);
        answerSubTitle = findViewById(R.id.tvAnswerSubTitle);
        analysisTitle = findViewById(R.id.analysisTitle);
        videoLinkText = findViewById(R.id.tv_video);
    }
}
