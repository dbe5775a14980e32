/*
 * Shows the login screen with its title bar removed and attaches handlers to the back, login and
 * register views. When a screen started with request code 2333 returns OK, this activity finishes
 * with OK so its caller learns the flow succeeded.
 */
package com.talbenix.biologystudy.loginregister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.activity.BaseActivity;

public class LoginActivity extends BaseActivity {

    ImageView backButton;
    TextView loginButton, registerTitleView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2333 combined with OK closes this screen; other results go to the
        // superclass alone.
        if (requestCode == 2333 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        preBindViews();
        bindListeners();
    }

    private void preBindViews() {
        // The back view simply routes to the normal back handling.
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
    }

    private void bindListeners() {
        loginButton = findViewById(R.id.login_btn);
        loginButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        registerTitleView = findViewById(R.id.tvTitleZhuce);
        registerTitleView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
    }
}
