package com.talbenix.biologystudy.service;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.j.d_2;
import com.igexin.sdk.j.e_2;
import com.igexin.sdk.j.g_2;

/**
 * 继承 GTIntentService 接收来自个推的消息
 */
public class GetuiService extends GTIntentService {

    @Override
    public void a(Context context, final String clientId) {
        Log.e(a, "onReceiveClientId -> " + "clientid = " + clientId);
    }

    @Override
    public void a(Context context, int value) {

    }

    @Override
    public void a(Context context, d_2 message) {

    }

    @Override
    public void a(Context context, e_2 message) {
    }

    @Override
    public void a(Context context, g_2 message) {

    }

    @Override
    public void a(Context context, boolean flag) {

    }

    @Override
    public void b(Context context, e_2 message) {

    }
}
