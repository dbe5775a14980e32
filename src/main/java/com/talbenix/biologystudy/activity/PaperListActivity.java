/*
 * Hosts a PaperSetFragment in the fragment_home layout. The layout is set first so the transaction
 * can find content_frame, and then a new fragment instance replaces that container's contents.
 */
package com.talbenix.biologystudy.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.fragment.PaperSetFragment;

public class PaperListActivity extends BaseFragmentActivity {
    private PaperSetFragment paperListFragment;

    /** 添加碎片 */
    private void showPaperListFragment() {
        //使用fragmentmanager添加fragment
        paperListFragment=new PaperSetFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // replace removes any fragment already in content_frame before adding this one.
        transaction.replace(R.id.content_frame,paperListFragment);
        transaction.commit();
    }

    /**
     * Activity在第一次创建的时候调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载界面到当前的activity
        setContentView(R.layout.fragment_home);

        //在activity加载完布局后，动态添加fragment
        showPaperListFragment();

    }
}
