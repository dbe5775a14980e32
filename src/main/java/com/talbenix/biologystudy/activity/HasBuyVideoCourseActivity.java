/*
 * Shows a new PurchasedCourseFragment through showFragment, which sets the shared layout and
 * frame.
 */
package com.talbenix.biologystudy.activity;

import android.os.Bundle;

import com.talbenix.biologystudy.fragment.PurchasedCourseFragment;

/**
 * 已购课程
 */
public class HasBuyVideoCourseActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(new PurchasedCourseFragment());
    }
}
