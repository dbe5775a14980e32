// Stands in for XUpdate's XUpdate and its update builder: fetches the update URL through the registered IUpdateHttpService, parses it, and on an update offers a prompt whose confirm downloads the APK.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateEntity;

import java.io.File;
import java.util.TreeMap;

import c.j.a.h.d_2;
import c.j.a.h.e_2;

public class XUpdate {
    private static final XUpdate sInstance = new XUpdate();
    private d_2 mHttpService;
    private Application mApplication;

    public static XUpdate get() {
        return sInstance;
    }

    public XUpdate setIUpdateHttpService(d_2 httpService) {
        mHttpService = httpService;
        return this;
    }

    public void init(Application application) {
        mApplication = application;
    }

    // newBuild(context)
    public static Builder a(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private String mUrl;
        private e_2 mParser;

        Builder(Context context) {
            mContext = context;
        }

        // updateUrl(url)
        public Builder b(String url) {
            mUrl = url;
            return this;
        }

        // updateParser(parser)
        public Builder a(e_2 parser) {
            mParser = parser;
            return this;
        }

        // update()
        public void b() {
            sInstance.mHttpService.a(mUrl, new TreeMap<>(), new d_2.a_2() {
                @Override
                public void onSuccess(String result) {
                    try {
                        UpdateEntity entity = mParser.a(result);
                        if (entity != null && entity.isHasUpdate()) {
                            prompt(entity);
                        }
                    } catch (Exception e) {
                        a(e);
                    }
                }

                @Override
                public void a(Throwable error) {
                    Log.e("XUpdate", "update check failed", error);
                }
            });
        }

        private void prompt(final UpdateEntity entity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle(entity.getVersionName())
                    .setMessage(entity.getUpdateContent())
                    .setCancelable(!entity.isForce())
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> download(entity.getDownloadUrl()));
            if (!entity.isForce()) {
                builder.setNegativeButton(android.R.string.cancel, null);
            }
            builder.show();
        }

        private void download(String url) {
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            sInstance.mHttpService.a(url, sInstance.mApplication.getCacheDir().getPath(), fileName, new d_2.b_2() {
                @Override
                public void onStart() {
                }

                @Override
                public void a(float progress, long total) {
                }

                @Override
                public void a(File file) {
                    Log.i("XUpdate", "downloaded " + file);
                }

                @Override
                public void a(Throwable error) {
                    Log.e("XUpdate", "download failed", error);
                }
            });
        }
    }
}
