/*
 * Hosts a PurchasedPaperFragment in the shared fragment_home layout. onCreate sets the layout
 * first so content_frame exists, then replaces whatever that container holds with a new fragment
 * instance.
 */
package com.talbenix.biologystudy.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.fragment.PurchasedPaperFragment;

public class PaperHasBuyActivity extends BaseFragmentActivity {
    private PurchasedPaperFragment paperHasBuyFragment;

    /** 添加碎片 */
    private void showPaperHasBuyFragment() {
        //使用fragmentmanager添加fragment
        paperHasBuyFragment=new PurchasedPaperFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame,paperHasBuyFragment);
        // commit only schedules the transaction; the fragment is attached when the main thread
        // runs pending transactions, after onCreate returns.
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
        showPaperHasBuyFragment();
    }

}
