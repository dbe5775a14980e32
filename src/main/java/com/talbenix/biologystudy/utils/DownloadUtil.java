/*
 * Fetches a URL with OkHttp on a new background thread and streams the response body into a file,
 * reporting percent progress, then success with the file path or failure with a message, all
 * through one callback object. download starts the thread and save does the work. save throws on a
 * non-2xx status or any I/O error, and download turns that into onFailure instead of onSuccess.
 */
package com.talbenix.biologystudy.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file. The callbacks run on the download's own thread, not the main thread.
 */
public class DownloadUtil {
    /**
     * One client is shared by every download, so OkHttp reuses its connection pool and threads
     * across calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private DownloadUtil() {
    }

    public static void download(final String url, final String filePath, final DownloadCallback callback) {
        // A thread of its own for each download: callers may keep the thread inside their callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The streams are closed before either callback runs.
                try {
                    // execute() blocks this thread until the headers arrive. A network failure
                    // throws IOException here and lands in the same catch as errors from save.
                    save(client.newCall(new Request.Builder().url(url).build()).execute(), filePath, callback);
                } catch (IOException e) {
                    callback.onFailure(e.getMessage());
                    return;
                }
                callback.onSuccess(filePath);
            }
        }).start();
    }

    private static void save(Response response, String filePath, DownloadCallback callback) throws IOException {
        ResponseBody body = response.body();
        FileOutputStream out = null;
        try {
            // A non-2xx status becomes an IOException, so a 404 reaches onFailure as the message
            // "HTTP 404", and no file is opened.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // OkHttp gives -1 when no length was sent. An empty body gives 0, which also skips
            // progress.
            long total = body.contentLength();
            long current = 0;
            InputStream in = body.byteStream();
            // The file is opened only after the status check. A failed request leaves anything
            // already at filePath untouched, and a successful one truncates it.
            out = new FileOutputStream(filePath);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                // Percent; not reported when the length is unknown.
                if (total > 0) {
                    // Multiplying before dividing keeps integer division from dropping to 0: 4096
                    // of 8192 bytes gives 4096 * 100 / 8192 = 50.
                    callback.onProgress((int) (current * 100 / total));
                }
            }
        } finally {
            // Closing in finally releases the file and the connection on every path, including the
            // status error thrown before out exists.
            CommonUtils.closeQuietly(out);
            CommonUtils.closeQuietly(body);
        }
    }

    public interface DownloadCallback {
        void onFailure(String result);

        /**
         * result is the local file path.
         */
        void onSuccess(String result);

        void onProgress(int progress);
    }
}
