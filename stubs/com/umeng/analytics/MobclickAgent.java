// Stands in for Umeng's MobclickAgent: keeps the event ids it is given and sends them nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.Vector;

public class MobclickAgent {
    public static final List<String> events = new Vector<>();

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }
}
