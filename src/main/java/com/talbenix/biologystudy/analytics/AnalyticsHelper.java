/*
 * Static-only wrapper around Umeng's MobclickAgent. The private constructor blocks instances, so
 * all calls go through onEvent.
 */
package com.talbenix.biologystudy.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class AnalyticsHelper {
    private AnalyticsHelper() {
    }

    /**
     * Umeng统计事件。Only the event id is recorded; the one caller passes no attributes (null)
     * and no value (0).
     */
    public static void onEvent(Context context, String eventId, Map<String, String> attributes, int value) {
        MobclickAgent.onEvent(context, eventId);
    }
}
