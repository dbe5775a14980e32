// Stands in for androidx.core.app.NotificationCompat: its Builder (e_2) hands on to the platform Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.content.Context;

public class l {

    public static class e_2 {
        private final Notification.Builder mBuilder;

        public e_2(Context context) {
            mBuilder = new Notification.Builder(context);
        }

        // setContentTitle(title)
        public e_2 c(CharSequence title) {
            mBuilder.setContentTitle(title);
            return this;
        }

        // setContentText(text)
        public e_2 b(CharSequence text) {
            mBuilder.setContentText(text);
            return this;
        }

        // setSmallIcon(icon)
        public e_2 g(int icon) {
            mBuilder.setSmallIcon(icon);
            return this;
        }

        // setProgress(max, progress, indeterminate)
        public e_2 a(int max, int progress, boolean indeterminate) {
            mBuilder.setProgress(max, progress, indeterminate);
            return this;
        }

        // build()
        public Notification a() {
            return mBuilder.build();
        }
    }
}
