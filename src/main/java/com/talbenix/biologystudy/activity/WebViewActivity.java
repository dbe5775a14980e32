/*
 * Hosts WebViewFragment as its only content, committing a replace into content_frame of
 * fragment_home right after the layout is set.
 */
package com.talbenix.biologystudy.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.fragment.WebViewFragment;

public class WebViewActivity extends BaseFragmentActivity {

    private WebViewFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home);
        showFragment();
    }

    /**
     * The fragment is created with no arguments set by this activity.
     */
    private void showFragment(){
        webFragment =  new WebViewFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, webFragment);
        transaction.commit();
    }
}
