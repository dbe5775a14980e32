// Stands in for Umeng's MobclickAgent: events are accepted and sent nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }
}
