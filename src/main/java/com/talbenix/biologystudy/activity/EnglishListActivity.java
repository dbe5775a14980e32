/*
 * Shows a new SectionListFragment through showFragment, which sets the shared layout and frame.
 */
package com.talbenix.biologystudy.activity;

import android.os.Bundle;

import com.talbenix.biologystudy.fragment.SectionListFragment;

/**
 * 刷单词的单元列表
 */
public class EnglishListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(new SectionListFragment());
    }
}
