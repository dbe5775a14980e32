// Stands in for JZVideo's Jzvd: a plain view that records the URL set up and whether it plays; it decodes no video.
package cn.jzvd;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Clicking anywhere on this view flips playing; the library's Jzvd instead acts by the id of the
 * clicked control, such as its start or fullscreen button.
 */
public abstract class Jzvd extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    public static Jzvd current;
    public String url;
    public boolean playing;

    public Jzvd(Context context) {
        super(context);
        init(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // There is no fullscreen or tiny window to leave here.
    public static boolean backPress() {
        return false;
    }

    public static void releaseAllVideos() {
        if (current != null) current.playing = false;
        current = null;
    }

    public abstract int getLayoutId();

    public void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        setOnClickListener(this);
        setOnTouchListener(this);
    }

    public void setUp(String url, String title, int screen) {
        this.url = url;
        playing = false;
    }

    public void startVideo() {
        releaseAllVideos();
        current = this;
        playing = !TextUtils.isEmpty(url);
    }

    public void onClick(View v) {
        playing = !playing && !TextUtils.isEmpty(url);
    }

    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void onInfo(int what, int extra) {
    }

    public void onError(int what, int extra) {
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
