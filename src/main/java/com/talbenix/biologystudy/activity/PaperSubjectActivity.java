/*
 * Hosts a PaperSubjectFragment in the shared fragment_home layout. The layout is set in onCreate
 * before a transaction replaces the contents of content_frame with a new instance.
 */
package com.talbenix.biologystudy.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.fragment.PaperSubjectFragment;

public class PaperSubjectActivity extends BaseFragmentActivity {
    private PaperSubjectFragment paperSubjectFragment;

    /** 添加碎片 */
    private void showPaperSubjectFragment() {
        //使用fragmentmanager添加fragment
        paperSubjectFragment=new PaperSubjectFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The container id must exist in the layout set above, which is why this runs only after
        // setContentView.
        transaction.replace(R.id.content_frame,paperSubjectFragment);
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
        showPaperSubjectFragment();

    }

}
