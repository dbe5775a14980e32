/*
 * Network layer that sends DownloadRequest down its own path and everything else through
 * BasicNetwork. For downloads the stack performs the request and the status is checked. The
 * request then writes the body itself, and an empty NetworkResponse goes back for
 * parseNetworkResponse.
 */
package com.talbenix.biologystudy.network;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

import java.io.IOException;
import java.util.HashMap;

/**
 * BasicNetwork that streams a DownloadRequest's body into its file instead of reading it into
 * memory. Other requests go through BasicNetwork unchanged.
 */
public class StackNetwork extends BasicNetwork {

    public StackNetwork(HttpStack httpStack) {
        super(httpStack);
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        if (!(request instanceof DownloadRequest)) {
            return super.performRequest(request);
        }
        try {
            // No additional headers are sent, so there are no conditional cache headers as in
            // BasicNetwork; downloads are uncached anyway.
            HttpResponse response = mHttpStack.performRequest(request, new HashMap<String, String>());
            int status = response.getStatusLine().getStatusCode();
            // Only 200 counts as success, so a 206 or 304 is also thrown as ServerError, carrying
            // no body or headers.
            if (status != HttpStatus.SC_OK) {
                throw new ServerError(new NetworkResponse(status, null, null, false));
            }
            ((DownloadRequest) request).writeBody(response.getEntity());
            // Data is null because the bytes are already on disk.
            return new NetworkResponse(status, null, new HashMap<String, String>(), false);
        } catch (IOException e) {
            // A failure while connecting, reading or writing surfaces directly as NetworkError,
            // and no retry policy is consulted here.
            throw new NetworkError(e);
        }
    }
}
