/*
 * Adds nothing to HttpClientStack: it only passes the given AndroidHttpClient to Volley's
 * constructor.
 */
package com.talbenix.biologystudy.network;

import android.net.http.AndroidHttpClient;

import com.android.volley.toolbox.HttpClientStack;

/**
 * HttpClient based stack, for releases below API 9.
 */
public class AndroidHttpClientStack extends HttpClientStack {

    public AndroidHttpClientStack(AndroidHttpClient client) {
        super(client);
    }
}
