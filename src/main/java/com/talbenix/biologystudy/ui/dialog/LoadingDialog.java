/*
 * A loading dialog whose layout is set in onCreate and whose message text can be replaced.
 */
package com.talbenix.biologystudy.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.talbenix.biologystudy.R;

/**
 * 全局加载中Dialog
 *
 */
public class LoadingDialog extends AlertDialog {
	private TextView mMessageTextView;
	public LoadingDialog(final Context context) {
		super(context, R.style.load_dialog);
	}

	@Override
	public void onBackPressed() {
		// Back cancels the dialog, so any cancel listener runs.
		cancel();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_load);
		// mMessageTextView stays null until onCreate runs on first show, so setMessage with text
		// must come after show.
		mMessageTextView = findViewById(R.id.circleValue);
	}

	@Override
	public void setMessage(CharSequence msg) {
		// A null or empty message keeps the current text.
		if (!TextUtils.isEmpty(msg)) {
			mMessageTextView.setText(msg);
		}
	}
}
