// Stands in for okhttputils' PostStringBuilder: a POST of a plain-text body.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        return new RequestCall(new Request.Builder().url(url).post(body).tag(tag).build());
    }
}
