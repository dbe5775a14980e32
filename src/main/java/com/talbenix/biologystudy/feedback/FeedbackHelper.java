/*
 * Opens the FeedbackAPI library's feedback screen, and can first attach a subject id to it as
 * extra app info in a JSON object.
 */
package com.talbenix.biologystudy.feedback;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

import org.json.JSONObject;

/**
 * Feedback辅助类
 * 处理用户反馈
 */
public class FeedbackHelper {
    /**
     * 打开带题目ID的反馈页面
     */
    public static void openFeedbackWithSubject(String subjectId) {
        // Any exception, such as a JSONException from put, is swallowed, and in that case the
        // feedback screen is not opened.
        try {
            JSONObject extInfo = new JSONObject();
            extInfo.put("subjectId", subjectId);
            FeedbackAPI.setAppExtInfo(extInfo);
            FeedbackAPI.openFeedbackActivity();
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 打开反馈页面
     */
    public static void openFeedback() {
        FeedbackAPI.openFeedbackActivity();
    }
}
