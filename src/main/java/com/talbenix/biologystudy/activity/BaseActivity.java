package com.talbenix.biologystudy.activity;

import android.app.Activity;
import android.view.View;

/**
 * Base of the screens that host no fragment.
 */
public class BaseActivity extends Activity {

    /** 返回按钮，由子类赋值 */
    protected View backBtn;
}
