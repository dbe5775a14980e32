// Stands in for XUpdate's IUpdateHttpService: the HTTP calls XUpdate makes, done by the app's adapter.
package c.j.a.h;

import java.io.File;
import java.util.Map;

public interface d_2 {

    // asyncGet(url, params, callback)
    void a(String url, Map<String, Object> params, a_2 callback);

    // asyncPost(url, params, callback)
    void b(String url, Map<String, Object> params, a_2 callback);

    // download(url, path, fileName, callback)
    void a(String url, String path, String fileName, b_2 callback);

    // cancelDownload(url)
    void a(String url);

    // Callback: onSuccess, onError
    interface a_2 {
        void onSuccess(String result);

        void a(Throwable error);
    }

    // DownloadCallback: onStart, onProgress, onSuccess, onError
    interface b_2 {
        void onStart();

        void a(float progress, long total);

        void a(File file);

        void a(Throwable error);
    }
}
