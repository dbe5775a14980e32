/*
 * Drives the first step of registration: the user enters a phone number, requests a verification
 * code, types it in, and the pair is handed to the second registration step. Two text watchers and
 * the phoneFilled/codeFilled flags decide when the send-code view and register button are enabled,
 * while a 60-second RegisterCodeTimer relabels the send view each second and restores it at the
 * end. bindViews must run before bindListeners, since the listeners use its fields. An OK result
 * from the next step stops the timer and finishes this screen with OK.
 */
package com.talbenix.biologystudy.loginregister;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.activity.BaseActivity;
import com.talbenix.biologystudy.remote.data.StringData;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.ValidationUtils;

public class RegisterActivity extends BaseActivity implements OnClickListener {

    /**
     * 60 seconds; with 1000 ms ticks the label counts down from 60 to 1.
     */
    private static final int COUNTDOWN_MILLIS = 60000;
    ImageView backButton;
    private TextView sendCodeView;
    Button registerButton;
    private EditText phoneEditText, codeEditText;
    /**
     * Set by checkInput and read by register, so they hold the last validated input.
     */
    String userPhone;
    String userCode;

    /**
     * True while the matching field has text; both watchers consult both flags.
     */
    private boolean phoneFilled = false;
    private boolean codeFilled = false;
    /**
     * Created in bindViews and set to null by onBackPressed; code that uses it null-checks first,
     * except onActivityResult.
     */
    private RegisterCodeTimer countDownTimer;

    /**
     * The request code is not checked, so any OK result from a screen started here stops the
     * countdown and closes this one with OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode == RESULT_OK) {
            countDownTimer.cancel();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Cancelling after the default back handling stops later ticks; nulling the timer makes a late
     * code response skip the countdown.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_send_verifycode == id) {
            sendVerifyCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_code);
        bindViews();
        bindListeners();
    }

    /**
     * An empty phone and a phone of any length other than 11 are each rejected with a toast before
     * a request is made.
     */
    private void sendVerifyCode() {
        String phone = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(getString(R.string.jz_lr_account_sms));
            return;
        }
        if (phone.length() != 11) {
            AppUtils.showToast(getString(R.string.jz_lr_phonenum_error));
            return;
        }
        // Moves focus to the code field before the server replies.
        codeEditText.requestFocus();
        // Unlike the reset screen, there is no server check of the code here; the code is only
        // forwarded to the next step.
        ApiClient.getInstance(this).getCode(phone, new Response.Listener<StringData>() {
            @Override
            public void onResponse(StringData response) {
                AppUtils.showToast(getString(R.string.getVerifyCodeSucc));
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
                // Stays disabled until the timer's onFinish turns it back on.
                sendCodeView.setEnabled(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showToast(error.getMessage());
            }
        });
    }

    private void bindListeners() {

        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        sendCodeView.setOnClickListener(this);

        registerButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // checkInput both validates and stores the phone and code that register forwards.
                if (checkInput()) {
                    register();
                }
            }
        });
        /*** 监听电话的输入*/
        phoneEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 0) {
                    // Enables sending only while the label is the original prompt, which is false
                    // during a countdown.
                    if (sendCodeView.getText().equals(getResources().getString(R.string.send_verifycode))) {
                        sendCodeView.setEnabled(true);
                    }
                } else {
                    sendCodeView.setEnabled(false);
                }

                if (s.length() == 0) {
                    phoneFilled = false;
                } else {
                    phoneFilled = true;
                    if (codeFilled) {
                        registerButton.setEnabled(true);
                    } else {
                        registerButton.setEnabled(false);
                    }
                }
                // Guard that keeps the button off unless both flags are true.
                if (!(phoneFilled && codeFilled)) {
                    registerButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /*** 监听验证码的输入*/
        codeEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Mirror of the phone watcher's flag handling for the code field.
                if (s.length() == 0) {
                    codeFilled = false;
                } else {
                    codeFilled = true;
                    if (phoneFilled) {
                        registerButton.setEnabled(true);
                    } else {
                        registerButton.setEnabled(false);
                    }
                }
                if (!(phoneFilled && codeFilled)) {
                    registerButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void bindViews() {
        backButton = findViewById(R.id.back);
        sendCodeView = this.findViewById(R.id.tv_send_verifycode);
        registerButton = this.findViewById(R.id.register_btn);
        phoneEditText = this.findViewById(R.id.sl_etPhoneNum);
        codeEditText = this.findViewById(R.id.sl_etVerifyCode);
        // Tick interval of 1000 ms, so onTick fires once per second.
        countDownTimer = new RegisterCodeTimer(COUNTDOWN_MILLIS, 1000L);
    }

    /**
     * 跳转接下来的一步
     */
    private void register() {
        // Passes the checked phone and code to ActivityNavigator to open the second registration
        // step.
        ActivityNavigator.startRegisterSecond(this, userPhone, userCode);
    }

    /**
     * 检测数据的有效性
     */
    private boolean checkInput() {

        userPhone = phoneEditText.getText().toString();
        userCode = codeEditText.getText().toString();

        // Emptiness is checked before the phone format, so a blank field always gets the fill-in
        // toast.
        if (ValidationUtils.isEmpty(userPhone) || ValidationUtils.isEmpty(userCode)) {
            Toast.makeText(this, "请填写完成", Toast.LENGTH_LONG).show();
            return false;
        } else {
            if (!ValidationUtils.isPhoneNumber(userPhone)) {
                Toast.makeText(this, "请输入正确的电话号码", Toast.LENGTH_LONG)
                        .show();
                return false;
            }
        }
        return true;
    }

    protected class RegisterCodeTimer extends CountDownTimer {
        public RegisterCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restoring the prompt label also re-enables the phone watcher's label comparison.
            sendCodeView.setEnabled(true);
            sendCodeView.setText(R.string.send_verifycode);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds by integer division: 30900 ms left shows 30.
            sendCodeView.setText(String.format(
                    getString(R.string.verifycode_count),
                    String.valueOf(millisUntilFinished / 1000)));
        }
    }
}
