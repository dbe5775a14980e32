/*
 * Shows the test papers of one volume by placing a new TestPaperListFragment in content_frame of
 * the fragment_home layout. The layout is set in onCreate before the transaction that fills the
 * container.
 */
package com.talbenix.biologystudy.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.fragment.TestPaperListFragment;

/**
 *
 * 显示某册所包含的试卷，点击某本试卷可以跳转至该试卷的界面上
 */
public class ShijuanListActivity extends BaseFragmentActivity {
    private TestPaperListFragment shijuanListFragment;

    /**
     * 添加碎片
     */
    private void showShijuanListFragment() {
        //使用fragmentmanager添加fragment

        shijuanListFragment = new TestPaperListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in content_frame, so the container holds only this
        // list.
        transaction.replace(R.id.content_frame, shijuanListFragment);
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
        showShijuanListFragment();

    }
}
