/*
 * Shows a new CoinLogFragment through showFragment, which sets the shared layout and frame.
 */
package com.talbenix.biologystudy.activity;

import android.os.Bundle;

import com.talbenix.biologystudy.fragment.CoinLogFragment;

/**
 * 金币消费记录
 */
public class CoinListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(new CoinLogFragment());
    }
}
