/*
 * Home screen that hosts a MainContainerFragment, starts an AppUpdater check each time it is
 * created, and offers Back to the fragment first.
 */
package com.talbenix.biologystudy.activity;

import android.os.Bundle;

import com.talbenix.biologystudy.fragment.MainContainerFragment;
import com.talbenix.biologystudy.utils.AppUpdater;

/**
 * 首页：带Tab的MainContainerFragment
 */
public class BaseMainActivity extends BaseFragmentActivity {

    private MainContainerFragment mainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainFragment = new MainContainerFragment();
        showFragment(mainFragment);
        new AppUpdater(this).checkUpdate();
    }

    @Override
    public void onBackPressed() {
        // mainFragment is set in onCreate, so it is non-null here. Only a false result lets the
        // activity handle Back itself.
        if (!mainFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
