package com.talbenix.biologystudy.network;

import com.android.volley.toolbox.HurlStack;

/**
 * HttpURLConnection based stack (API 9 and up).
 */
public class UrlConnectionStack extends HurlStack {
}
