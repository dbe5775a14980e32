// Stands in for Alibaba's FeedbackAPI: keeps what it is given and counts openings; it opens no page.
package com.alibaba.sdk.android.feedback.impl;

import org.json.JSONObject;

public class FeedbackAPI {
    public static JSONObject appExtInfo;
    public static String userContactInfo;
    public static String userNick;
    public static int openCount;

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    public static void setDefaultUserContactInfo(String contactInfo) {
        userContactInfo = contactInfo;
    }

    public static void setUserNick(String nick) {
        userNick = nick;
    }

    public static void openFeedbackActivity() {
        openCount++;
    }
}
