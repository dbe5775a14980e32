/*
 * Shows a new BookListFragment through showFragment, which sets the shared layout and frame.
 */
package com.talbenix.biologystudy.activity;

import android.os.Bundle;

import com.talbenix.biologystudy.fragment.BookListFragment;

/**
 * 教材章节列表
 */
public class BookListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(new BookListFragment());
    }
}
