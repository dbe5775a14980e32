/*
 * Settings screen that shows the app's version name in a formatted string and handles the back
 * button. findViews must run after setContentView and before setupVersionAndBack, because the
 * second method uses the views the first one assigns.
 */
package com.talbenix.biologystudy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.utils.AppKeys;
import com.talbenix.biologystudy.utils.DeviceUtils;
import com.talbenix.biologystudy.utils.PreferenceHelper;

/**
 * 设置界面
 *
 */
public class SettingActivity extends BaseActivity {

    /** 版本块和文字节点 */
    private View versionLayout;
    private TextView versionText;

    private View updateView;


    /**
     * 设置当前版本和返回按钮
     */
    private void setupVersionAndBack() {
        // The version name is inserted into the setting_cur_version format string.
        versionText.setText(DeviceUtils.getStringFormatted(R.string.setting_cur_version, DeviceUtils.getVersionName()));
        //设置返回事件
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the screen closes, the int stored under anmenKey is set to 0.
                PreferenceHelper.getInstance(SettingActivity.this).putInt(AppKeys.anmenKey, 0);
                finish();
            }
        });
    }



    /**
     * 取得控件节点的引用
     */
    private void findViews() {
        versionLayout = findViewById(R.id.version_layout);
        versionText = findViewById(R.id.setting_version_tv);
        // backBtn is assigned here, so the listener in setupVersionAndBack cannot be set before
        // this runs.
        backBtn = findViewById(R.id.back_btn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // This order matters: views first, then the text and the listener that use them.
        findViews();
        setupVersionAndBack();
    }
}
