/*
 * Implements XUpdate's IUpdateHttpService using the OkHttpUtils library, so update checks and APK
 * downloads go through OkHttp. GET requests send the parameters in the query. POST requests send
 * either a JSON body or form fields, depending on the postJson flag chosen at construction.
 * Downloads are tagged with their URL, which is the tag cancelDownload must receive. Every result
 * is forwarded unchanged to the XUpdate callback.
 */
package com.talbenix.biologystudy.service;

import androidx.annotation.NonNull;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.utils.UpdateUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Request;

/**
 * OKhttp结合XUpdate扩展案例
 */
public class OkHttpClientAdapter implements IUpdateHttpService {

    /**
     * Fixed at construction; true sends POST parameters as a JSON string, false sends them as form
     * fields.
     */
    private boolean postJson;

    public OkHttpClientAdapter() {
        // The default is form-encoded POST.
        this(false);
    }

    public OkHttpClientAdapter(boolean postJson) {
        this.postJson = postJson;
    }

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, Object> params, @NonNull final Callback callback) {
        OkHttpUtils.get()
                .url(url)
                .params(toStringMap(params))
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw response text is passed on, and XUpdate parses it.
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }
                });

    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, Object> params, @NonNull final Callback callback) {
        RequestCall requestCall;
        if (postJson) {
            requestCall = OkHttpUtils
                    .postString()
                    .url(url)
                    .content(UpdateUtils.toJson(params)).build();
        } else {
            requestCall = OkHttpUtils.post().url(url).params(toStringMap(params)).build();
        }
        requestCall.execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void download(@NonNull String url, @NonNull String destDir, @NonNull String fileName, @NonNull final DownloadCallback callback) {
        OkHttpUtils.get()
                .url(url)
                .tag(url)
                .build()
                .execute(new FileCallBack(destDir, fileName) {
                    @Override
                    public void onResponse(File response, int id) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        // The superclass step runs first, and then XUpdate is told the download
                        // has begun.
                        super.onBefore(request, id);
                        callback.onStart();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                       callback.onError(e);
                    }
                });
    }

    @Override
    public void cancelDownload(@NonNull String tag) {
        // Cancels every OkHttpUtils call with this tag; for downloads that tag is the URL.
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    private Map<String, String> toStringMap(Map<String, Object> params) {
        // The TreeMap sorts the keys, so parameters are always sent in alphabetical order.
        Map<String, String> stringMap = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            // Every value must be non-null, because toString() is called on it directly.
            stringMap.put(entry.getKey(), value.toString());
        }
        return stringMap;
    }
}
