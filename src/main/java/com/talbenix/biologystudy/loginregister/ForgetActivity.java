/*
 * Drives the first step of a password reset: the user enters a phone number, asks the server for a
 * verification code, types it in, and the server checks the code before the second step opens. The
 * send-code view and the register button are switched on and off by two text watchers, the
 * phoneFilled and codeFilled flags, and a 60-second ForgetCodeTimer that relabels the send view
 * each second. bindViews must run before bindListeners, because the listeners attach to the fields
 * it assigns. When the second step returns OK, this screen stops the timer and finishes with OK as
 * well.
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
import com.talbenix.biologystudy.loginregister.activity.ForgetSecondActivity;
import com.talbenix.biologystudy.remote.data.StringData;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.ValidationUtils;
import com.talbenix.biologystudy.utils.ApiClient;

public class ForgetActivity extends BaseActivity implements OnClickListener {

    /**
     * Total countdown length in milliseconds; with the 1000 ms tick interval the label counts down
     * from 60 to 1.
     */
    private static final int COUNTDOWN_MILLIS = 60000;
    ImageView backButton;
    private TextView sendCodeView;
    Button registerButton;
    private EditText phoneEditText, codeEditText;
    /**
     * userPhone and userCode are filled by checkInput and then read by the validation request and
     * by goToSecondStep, so they hold the values from the last successful check.
     */
    String userPhone;
    String userCode;

    /**
     * Each flag is true while its field is non-empty; both watchers read both flags so the
     * register button follows whichever field changed last.
     */
    private boolean phoneFilled = false;
    private boolean codeFilled = false;
    /**
     * Created in bindViews and set to null in onBackPressed, which is why callers null-check it.
     */
    private ForgetCodeTimer countDownTimer;

    /**
     * Any OK result, whatever its request code, cancels the countdown and passes OK up, so the
     * screen that opened this one also sees success.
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
     * Cancels the countdown after the default back handling so no further ticks touch the send
     * view; nulling it makes a late code response skip starting it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Shared click handler; only the send-code view is registered with it, so the id check routes
     * that single case.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_send_verifycode == id) {
            sendVerifyCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_code);
        bindViews();
        bindListeners();
    }

    /**
     * Checks run locally before any request: an empty field shows one toast, any length other than
     * 11 (for example 10 characters) shows another, and nothing is sent in either case.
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
        // Focus moves to the code field at once, before the server replies.
        codeEditText.requestFocus();
        ApiClient.getInstance(this).getForgetPasswordCode(phone, new Response.Listener<StringData>() {
            @Override
            public void onResponse(StringData response) {
                AppUtils.showToast(getString(R.string.getVerifyCodeSucc));
                // The timer is null only after back was pressed; then the countdown is skipped.
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
                // Disabled until the timer's onFinish enables it again, so no second code can be
                // requested during the countdown.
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
                // checkInput also stores the phone and code in the fields that the request below
                // reads.
                if (checkInput()) {
                    ApiClient.getInstance(ForgetActivity.this).validateForgetPasswordCode(userPhone, userCode, new Response.Listener<StringData>() {
                        @Override
                        public void onResponse(StringData response) {
                            AppUtils.showToast("验证码正确");
                            // Opens the second step only after the server accepts the code.
                            goToSecondStep();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            AppUtils.showToast(error.getMessage());
                        }
                    });
                }
            }
        });
        /*** 监听电话的输入*/
        phoneEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 0) {
                    // Re-enables the send view only when its label is still the original prompt;
                    // during a countdown the label shows seconds, so typing cannot re-enable it
                    // early.
                    if (sendCodeView.getText().equals(getResources().getString(R.string.send_verifycode))) {
                        sendCodeView.setEnabled(true);
                    }
                } else {
                    sendCodeView.setEnabled(false);
                }

                // Records whether the phone field has text; the button turns on only if the code
                // field is filled too.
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
                // Final guard: whatever branch ran, the button stays off unless both fields have
                // text.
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
                // Same flag logic as the phone watcher, mirrored for the code field.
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
        // A 1000 ms interval gives one onTick per second across the 60-second window.
        countDownTimer = new ForgetCodeTimer(COUNTDOWN_MILLIS, 1000L);
    }

    /**
     * 跳转接下来的一步
     */
    private void goToSecondStep() {
        Intent secondIntent = new Intent(this, ForgetSecondActivity.class);
        secondIntent.putExtra("user_phone", userPhone);
        secondIntent.putExtra("user_code", userCode);
        // Request code 123 is not checked when the result returns; onActivityResult reacts to any
        // OK result.
        startActivityForResult(secondIntent, 123);
    }

    /**
     * 检测数据的有效性
     */
    private boolean checkInput() {

        // Reads the fields fresh on every click, so edits after a failed check are picked up.
        userPhone = phoneEditText.getText().toString();
        userCode = codeEditText.getText().toString();

        // The empty check runs first, so an empty phone shows the fill-in toast rather than the
        // format toast.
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

    /**
     * Inner (non-static) class so its callbacks can update the activity's send view.
     */
    protected class ForgetCodeTimer extends CountDownTimer {
        public ForgetCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restoring the prompt text also lets the phone watcher's label comparison pass again.
            sendCodeView.setEnabled(true);
            sendCodeView.setText(R.string.send_verifycode);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 45500 ms remaining shows as 45.
            sendCodeView.setText(String.format(
                    getString(R.string.verifycode_count),
                    String.valueOf(millisUntilFinished / 1000)));
        }
    }
}
