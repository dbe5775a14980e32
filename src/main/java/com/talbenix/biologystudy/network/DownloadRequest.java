package com.talbenix.biologystudy.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.talbenix.biologystudy.utils.CommonUtils;

import org.apache.http.HttpEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads url into filePath. StackNetwork streams the body into the file; the response
 * delivered is the file path.
 */
public class DownloadRequest extends HeavyTrafficRequest<String> {
    private final String filePath;
    private final boolean resume;
    private final Response.Listener<String> listener;
    private final DownloadProgressListener progressListener;

    public DownloadRequest(String url, String filePath, boolean resume, Response.Listener<String> listener,
                           Response.ErrorListener errorListener, DownloadProgressListener progressListener) {
        super(Method.GET, url, errorListener);
        this.filePath = filePath;
        this.resume = resume;
        this.listener = listener;
        this.progressListener = progressListener;
    }

    /**
     * With resume set and a partial file on disk, asks only for the missing bytes.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        File file = new File(filePath);
        if (resume && file.exists()) {
            headers.put("Range", "bytes=" + file.length() + "-");
        }
        return headers;
    }

    /**
     * append is true for a 206 answer, which continues the file on disk.
     */
    void writeBody(HttpEntity entity, boolean append) throws IOException {
        long current = append ? new File(filePath).length() : 0;
        long total = entity.getContentLength() < 0 ? -1 : current + entity.getContentLength();
        InputStream in = entity.getContent();
        FileOutputStream out = new FileOutputStream(filePath, append);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                progressListener.onProgress(this, total, current);
            }
        } finally {
            CommonUtils.closeQuietly(out);
            CommonUtils.closeQuietly(in);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(filePath, null);
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
