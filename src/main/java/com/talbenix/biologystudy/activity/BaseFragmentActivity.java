/*
 * Shared base for screens whose whole content is one fragment. Subclasses call showFragment from
 * onCreate, and any later call swaps the content.
 */
package com.talbenix.biologystudy.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talbenix.biologystudy.R;

/**
 * Base of the screens that host their content as a fragment.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /** Sets fragment_home and puts the fragment into its content_frame. */
    protected void showFragment(Fragment fragment) {
        setContentView(R.layout.fragment_home);
        // replace removes whatever content_frame already holds. The commit runs asynchronously, so
        // the fragment is not attached yet when this returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
