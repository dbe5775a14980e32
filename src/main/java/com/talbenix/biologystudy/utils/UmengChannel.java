/*
 * Reads the UMENG_CHANNEL manifest meta-data once, in the constructor, into the final channel
 * field, using "" when app info or its meta-data is missing.
 */
package com.talbenix.biologystudy.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class UmengChannel {
    private static final String umengChannelKey = "UMENG_CHANNEL";
    public final String channel;

    public UmengChannel(Context context) {
        ApplicationInfo appInfo = null;

        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }

        String value;
        if (appInfo != null && appInfo.metaData != null) {
            value = appInfo.metaData.getString(umengChannelKey);
            if (value == null) {
                // A numeric meta-data value is stored as an int, so getString returns null and
                // getInt is used; a missing key also lands here and yields "0".
                value = Integer.toString(appInfo.metaData.getInt(umengChannelKey));
                if (value == null) {
                    value = "";
                }
            }
        } else {
            value = "";
        }

        this.channel = value;
    }
}
