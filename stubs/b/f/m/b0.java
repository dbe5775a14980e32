// Stands in for androidx.core.view.ViewCompat: hands on to the platform View methods.
package b.f.m;

import android.view.View;

public class b0 {

    // setFitsSystemWindows(view, fit)
    public static void b(View view, boolean fit) {
        view.setFitsSystemWindows(fit);
    }

    // requestApplyInsets(view)
    public static void m0(View view) {
        view.requestApplyInsets();
    }
}
