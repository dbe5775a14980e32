/*
 * Loads one image with Glide from the intent extra "SCALGE_IMAGE" into a ScaleView, and closes
 * with a fade when the view reports a tap.
 */
package com.talbenix.biologystudy.activity;

import android.os.Bundle;

import com.bumptech.glide.Glide;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.view.ScaleView;

/**
 *
 * 显示大图，点击后关闭
 *
 */
public class ScaleActivity extends BaseActivity {
    ScaleView scaleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale);
        scaleView=findViewById(R.id.scaleview);


        Glide.with(this).load(getIntent().getStringExtra("SCALGE_IMAGE")).into(scaleView);
        scaleView.setOnClick(new ScaleView.OnTapListener() {
            @Override
            public void onTap() {
                finish();
                // Called after finish so the fade animations apply to this screen's exit.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

    }
}
