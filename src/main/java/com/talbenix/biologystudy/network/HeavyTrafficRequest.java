/*
 * Abstract base for large-body Volley requests. The constructor forwards method, url and error
 * listener and then turns caching off, so subclasses need not.
 */
package com.talbenix.biologystudy.network;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * A request with a large body. It is never cached, and VolleyTools only queues it on the idle
 * queue.
 */
public abstract class HeavyTrafficRequest<T> extends Request<T> {

    public HeavyTrafficRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        setShouldCache(false);
    }
}
