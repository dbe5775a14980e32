/*
 * Receives callbacks from the Getui push SDK. Only the client-id callback does anything, and it
 * just logs the id; every other push, notification, state and command callback is an empty no-op.
 */
package com.talbenix.biologystudy.service;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 继承 GTIntentService 接收来自个推的消息
 */
public class GetuiService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, final String clientId) {
        // TAG is not declared in this class, so it comes from GTIntentService; the id is only
        // logged and never stored.
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientId);
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage message) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {

    }
}
