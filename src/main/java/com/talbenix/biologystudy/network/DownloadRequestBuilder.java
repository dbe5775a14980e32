/*
 * Fluent builder for DownloadRequest. Each setter stores one value and returns this, so calls can
 * be chained in any order. Nothing is validated, and any field left unset reaches the request as
 * null.
 */
package com.talbenix.biologystudy.network;

import com.android.volley.Response;

public class DownloadRequestBuilder {
    private String url;
    private String filePath;
    private Response.Listener<String> responseListener;
    private Response.ErrorListener errorListener;
    private DownloadProgressListener progressListener;

    public DownloadRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadRequestBuilder setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /** Downloads always start afresh; the flag is not used. */
    public DownloadRequestBuilder setResume(boolean resume) {
        return this;
    }

    public DownloadRequestBuilder setResponseListener(Response.Listener<String> responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    public DownloadRequestBuilder setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public DownloadRequestBuilder setProgressListener(DownloadProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    /**
     * Every call creates a new request from the current values. One builder can therefore produce
     * several requests that differ only in the fields changed between calls.
     */
    public DownloadRequest build() {
        return new DownloadRequest(url, filePath, responseListener, errorListener, progressListener);
    }
}
