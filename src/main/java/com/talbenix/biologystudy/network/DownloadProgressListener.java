package com.talbenix.biologystudy.network;

import com.android.volley.Request;

/**
 * Called on the network thread after each chunk is written. totalLen is -1 when the length is
 * unknown; with a resumed download both lengths include the part already on disk.
 */
public interface DownloadProgressListener {
    void onProgress(Request<?> volleyTask, long totalLen, long currentLen);
}
