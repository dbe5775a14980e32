// Stands in for XUpdate's XUpdate and its update builder: fetches the update URL through the registered IUpdateHttpService, parses it, and on an update offers a prompt whose confirm downloads the APK.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.io.File;
import java.util.TreeMap;

public class XUpdate {
    private static final XUpdate sInstance = new XUpdate();
    private IUpdateHttpService mHttpService;
    private Application mApplication;

    public static XUpdate get() {
        return sInstance;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService httpService) {
        mHttpService = httpService;
        return this;
    }

    public void init(Application application) {
        mApplication = application;
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private String mUrl;
        private IUpdateParser mParser;

        Builder(Context context) {
            mContext = context;
        }

        public Builder updateUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            mParser = parser;
            return this;
        }

        /**
         * This throws NullPointerException if no IUpdateHttpService was registered or no parser
         * was set, whereas the library falls back to its default parser.
         */
        public void update() {
            sInstance.mHttpService.asyncGet(mUrl, new TreeMap<>(), new IUpdateHttpService.Callback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        UpdateEntity entity = mParser.parseJson(result);
                        if (entity != null && entity.isHasUpdate()) {
                            prompt(entity);
                        }
                    } catch (Exception e) {
                        onError(e);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    Log.e("XUpdate", "update check failed", error);
                }
            });
        }

        /**
         * A plain AlertDialog with no progress bar stands in for the library's own update dialog.
         */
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
            sInstance.mHttpService.download(url, sInstance.mApplication.getCacheDir().getPath(), fileName, new IUpdateHttpService.DownloadCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(float progress, long total) {
                }

                // The file is only logged here; the library goes on to install the downloaded APK.
                @Override
                public void onSuccess(File file) {
                    Log.i("XUpdate", "downloaded " + file);
                }

                @Override
                public void onError(Throwable error) {
                    Log.e("XUpdate", "download failed", error);
                }
            });
        }
    }
}
