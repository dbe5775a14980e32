package com.talbenix.biologystudy.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class UmengChannel {
    private static final String umengChannelKey = "UMENG_CHANNEL";
    public final String channel;

    public UmengChannel(Context context) {
        ApplicationInfo ai = null;

        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }

        Object obj;
        // Numeric manifest values are stored as ints, so getString returns null and getInt is
        // tried, which gives "0" when the key is absent. Without any meta-data the channel is an
        // empty string.
        if (ai != null && ai.metaData != null) {
            obj = ai.metaData.getString(umengChannelKey);
            if (obj == null) {
                obj = Integer.toString(ai.metaData.getInt(umengChannelKey));
                if (obj == null) {
                    obj = "";
                }
            }
        } else {
            obj = "";
        }

        this.channel = (String) obj;
    }
}
