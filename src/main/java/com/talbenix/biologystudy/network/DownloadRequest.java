/*
 * Volley request whose body is never buffered in memory. StackNetwork calls writeBody with the
 * HTTP entity, and the request copies the entity to filePath in 8 KB chunks, reporting progress
 * after each one. parseNetworkResponse then ignores the empty response and yields the path, which
 * deliverResponse passes to the listener.
 */
package com.talbenix.biologystudy.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.talbenix.biologystudy.utils.CommonUtils;

import org.apache.http.HttpEntity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads url into filePath. StackNetwork streams the body into the file; the response
 * delivered is the file path.
 */
public class DownloadRequest extends HeavyTrafficRequest<String> {
    private final String filePath;
    private final Response.Listener<String> listener;
    private final DownloadProgressListener progressListener;

    public DownloadRequest(String url, String filePath, Response.Listener<String> listener,
                           Response.ErrorListener errorListener, DownloadProgressListener progressListener) {
        super(Method.GET, url, errorListener);
        this.filePath = filePath;
        this.listener = listener;
        this.progressListener = progressListener;
    }

    /**
     * Package-private, so it is driven only from this package. Any existing file is truncated,
     * because FileOutputStream opens without append.
     */
    void writeBody(HttpEntity entity) throws IOException {
        long current = 0;
        // Example: reads of 8192, 8192 and 100 bytes report current values of 8192, 16384 and
        // 16484, each time against the same total.
        long total = entity.getContentLength();
        InputStream in = entity.getContent();
        FileOutputStream out = new FileOutputStream(filePath);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                progressListener.onProgress(this, total, current);
            }
        } finally {
            // Both streams are closed even when a read or write throws. The IOException still
            // propagates to StackNetwork.
            CommonUtils.closeQuietly(out);
            CommonUtils.closeQuietly(in);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The null cache entry matches setShouldCache(false) in the base class.
        return Response.success(filePath, null);
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
