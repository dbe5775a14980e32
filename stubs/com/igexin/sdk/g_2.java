// Stands in for Getui's PushManager (g_2; a() = getInstance, e(Context) = initialize); no push service, so it does nothing.
package com.igexin.sdk;

import android.content.Context;

public class g_2 {
    private static final g_2 instance = new g_2();

    public static g_2 a() {
        return instance;
    }

    public void e(Context context) {
    }
}
