// Stands in for Alibaba's FeedbackAPI: keeps the app's extra info and counts openings; it opens no page.
package com.alibaba.sdk.android.feedback.impl;

import org.json.JSONObject;

public class FeedbackAPI {
    public static JSONObject appExtInfo;
    public static int openCount;

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    /**
     * The contact is dropped here; the library fills the feedback form with it.
     */
    public static void setDefaultUserContactInfo(String contactInfo) {
    }

    public static void setUserNick(String nick) {
    }

    public static void openFeedbackActivity() {
        openCount++;
    }
}
