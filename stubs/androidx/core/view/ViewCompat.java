// Stands in for androidx.core.view.ViewCompat: hands on to the platform View methods.
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    public static void setFitsSystemWindows(View view, boolean fit) {
        view.setFitsSystemWindows(fit);
    }

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
