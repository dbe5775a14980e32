/*
 * The request is passed in each call, so one listener can tell several downloads apart.
 */
package com.talbenix.biologystudy.network;

import com.android.volley.Request;

/**
 * Called on the network thread after each chunk is written. totalLen is negative when the length
 * is unknown.
 */
public interface DownloadProgressListener {
    void onProgress(Request<?> volleyTask, long totalLen, long currentLen);
}
