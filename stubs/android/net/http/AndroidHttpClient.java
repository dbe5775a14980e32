// Stands in for android.net.http.AndroidHttpClient (missing from android-all): Apache's DefaultHttpClient with the given user agent.
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public class AndroidHttpClient extends DefaultHttpClient {
    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient client = new AndroidHttpClient();
        // Only the user agent is set, unlike the platform factory, which also sets timeouts.
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
        return client;
    }
}
