/*
 * Subclass of the cn.jzvd JzvdStd player view. Apart from getLayoutId, each override calls the
 * same superclass method and adds nothing that changes behaviour. getLayoutId points the player at
 * this app's jz_layout_standard resource.
 */
package com.talbenix.biologystudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JzvdStd;

public class MyJzvdStd extends JzvdStd {
    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void r() {
        super.r();
    }

    @Override
    public void s() {
        super.s();
    }

    @Override
    public void t() {
        super.t();
    }

    @Override
    public void v() {
        super.v();
    }

    @Override
    public void p() {
        super.p();
    }

    @Override
    public void q() {
        super.q();
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the click first, so anything added after it sees the player state
        // after the library has reacted.
        super.onClick(v);
        //这里是重写OnClick方法的地方
        v.getId();
    }

    @Override
    public void P() {
        super.P();
    }

    @Override
    public void Q() {
        super.Q();
    }

    @Override
    public void R() {
        super.R();
    }

    @Override
    public void S() {
        super.S();
    }

    @Override
    public void M() {
        super.M();
    }

    @Override
    public void N() {
        super.N();
    }

    @Override
    public void O() {
        super.O();
    }

    @Override
    public void T() {
        super.T();
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The superclass result is returned unchanged, so the player still decides whether the
        // touch is consumed.
        return super.onTouch(v, event);
    }

    @Override
    public void F() {
        super.F();
    }

    @Override
    public void startVideo() {
        super.startVideo();
    }

    @Override
    public void E() {
        super.E();
    }

    @Override
    public int getLayoutId() {
        // The id is resolved against this app's R class, so the layout the player uses comes from
        // this app's resources; it has to contain whatever views JzvdStd expects to find in it.
        return com.talbenix.biologystudy.R.layout.jz_layout_standard;
    }
}
