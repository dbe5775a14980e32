/*
 * Shows a new BankListFragment through showFragment, which sets the shared layout and places the
 * fragment in its frame.
 */
package com.talbenix.biologystudy.activity;

import android.os.Bundle;

import com.talbenix.biologystudy.fragment.BankListFragment;

/**
 * 微专题列表，题库由 extra sub_bank_list 传入
 */
public class BankListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(new BankListFragment());
    }
}
