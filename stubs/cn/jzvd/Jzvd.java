// Stands in for JZVideo's Jzvd: a plain view that records the URL set up and whether it plays; it decodes no video.
package cn.jzvd;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public abstract class Jzvd extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    public static Jzvd current;
    public String url;
    public boolean playing;

    public Jzvd(Context context) {
        super(context);
        a(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        a(context);
    }

    // backPress: there is no fullscreen or tiny window to leave here.
    public static boolean G() {
        return false;
    }

    // releaseAllVideos
    public static void K() {
        if (current != null) current.playing = false;
        current = null;
    }

    public abstract int getLayoutId();

    // init
    public void a(Context context) {
        View.inflate(context, getLayoutId(), this);
        setOnClickListener(this);
        setOnTouchListener(this);
    }

    // setUp
    public void a(String url, String title, int screen) {
        this.url = url;
        playing = false;
    }

    // startVideo
    public void D() {
        K();
        current = this;
        playing = !TextUtils.isEmpty(url);
    }

    public void onClick(View v) {
        playing = !playing && !TextUtils.isEmpty(url);
    }

    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    // onInfo
    public void a(int what, int extra) {
    }

    // onError
    public void b(int what, int extra) {
        playing = false;
    }

    public void r() {}
    public void s() {}
    public void t() {}
    public void v() {}
    public void p() {}
    public void q() {}
    public void P() {}
    public void Q() {}
    public void R() {}
    public void S() {}
    public void M() {}
    public void N() {}
    public void O() {}
    public void T() {}
    public void F() {}
    public void E() {}
}
