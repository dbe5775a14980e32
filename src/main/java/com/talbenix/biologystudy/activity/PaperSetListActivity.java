/*
 * Shows the list of paper sets by placing a new PaperSetListFragment in content_frame of the
 * shared fragment_home layout, after the layout has been set in onCreate.
 */
package com.talbenix.biologystudy.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.fragment.PaperSetListFragment;

/**
 *学习卷列表，每本学习卷包含一个科的所有试卷
 * 显示每本学习卷的名称，点击显示学习卷包含的试卷
 */
public class PaperSetListActivity extends BaseFragmentActivity {
    /* 学习卷列表碎片 */
    private PaperSetListFragment paperSetListFragment;

    /** 添加碎片 */
    private void showPaperSetListFragment() {

        paperSetListFragment =new PaperSetListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace clears any fragment already held by content_frame, so only one list fragment
        // stays in the container.
        transaction.replace(R.id.content_frame, paperSetListFragment);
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
        showPaperSetListFragment();

    }

}
