/*
 * Static information screen that inflates its layout and binds the inherited backBtn to finish(),
 * so pressing it only closes this activity.
 */
package com.talbenix.biologystudy.activity;

import android.os.Bundle;

import com.talbenix.biologystudy.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(v -> finish());
    }
}
