/*
 * Sets fragment_home and then commits a new SubjectViewPagerFragment into it, the same steps
 * showFragment takes in the other screens.
 */
package com.talbenix.biologystudy.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.fragment.SubjectViewPagerFragment;

/**
 * Hosts a single SubjectViewPagerFragment in content_frame. All screen content comes from the
 * fragment; this activity only attaches it.
 */
public class DoSubjectActivity extends BaseFragmentActivity {

    /** 题目分页碎片 */
    private SubjectViewPagerFragment subjectFragment;

    /** 添加碎片 */
    private void showSubjectFragment() {
        //使用fragmentmanager添加fragment
        subjectFragment=new SubjectViewPagerFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // content_frame must exist in fragment_home, which onCreate sets before this method runs.
        transaction.replace(R.id.content_frame,subjectFragment);
        // The commit is asynchronous, so subjectFragment is not attached yet when onCreate
        // returns.
        transaction.commit();
    }

    /**
     * Activity在第一次创建的时候调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order after super matters: the layout has to be set before the transaction, or
        // content_frame cannot be found.
        super.onCreate(savedInstanceState);
        //加载界面到当前的activity
        setContentView(R.layout.fragment_home);

        //在activity加载完布局后，动态添加fragment
        showSubjectFragment();

    }
}
