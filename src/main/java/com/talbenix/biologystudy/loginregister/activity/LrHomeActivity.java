/*
 * A login screen that offers account-and-password login, registration and password recovery (both
 * started for a result), and, when the app's channel is "huawei", sign-in through the HMS account
 * kit. Every successful path ends the same way: the server's UserResponse is saved through
 * UserManager, RESULT_OK is set and the activity finishes, so the caller learns of a login from
 * the result code. Kit sign-in turns an AuthAccount into an open ID, logs in by that ID, and asks
 * for a phone number when the returned user has none. Two preference entries are shared across
 * handlers: a boolean set once the protocol page has been opened, which gates registration and kit
 * sign-in, and a "true" string written after a kit login, which makes the next attempt try silent
 * sign-in first.
 */
package com.talbenix.biologystudy.loginregister.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.activity.BaseActivity;
import com.talbenix.biologystudy.loginregister.UserManager;
import com.talbenix.biologystudy.remote.UserResponse;
import com.talbenix.biologystudy.remote.data.StringData;
import com.talbenix.biologystudy.ui.dialog.InputDialog;
import com.talbenix.biologystudy.ui.dialog.MessageDialog;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppKeys;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.PreferenceHelper;
import com.talbenix.biologystudy.utils.UmengChannel;
import com.talbenix.biologystudy.utils.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

public class LrHomeActivity extends BaseActivity {
    /**
     * Request code for starting registration; onActivityResult matches it to pass a successful
     * registration on as this screen's own RESULT_OK.
     */
    public static int registerRequestCode = 6564;
    public static int forgetPwdRequestCode = 6561;
    Button loginButton;
    Button registerButton;
    ImageView huaweiLoginButton;
    CheckBox protocolCheckBox;
    EditText passwordEdit;
    EditText accountEdit;
    TextView forgetPwdText;
    View backButton;
    TextView protocolText;
    /**
     * Filled by checkInput from the two text fields; the password-login click reads them right
     * after that call returns true.
     */
    String account, password;

    /**
     * authService and authParams are rebuilt for each interactive kit sign-in, and the sign-in
     * intent is taken from the service built there.
     */
    private AccountAuthService authService;
    private AccountAuthParams authParams;

    /**
     * Looks up the views and, depending on the channel reported by UmengChannel, either shows the
     * kit sign-in button with its click handler or hides it. protocolCheckBox is found before that
     * handler is set because the handler reads it on every click; the remaining views are looked
     * up afterwards and are used only by bindListeners.
     */
    private void initViews() {
        loginButton = findViewById(R.id.btn_login);
        registerButton = findViewById(R.id.btn_register);
        huaweiLoginButton = findViewById(R.id.huawei_login);
        protocolCheckBox = findViewById(R.id.pl_checkbox);
        // The checkbox always starts unticked, so each visit to this screen requires ticking it
        // again before registering or using kit sign-in.
        protocolCheckBox.setChecked(false);
        UmengChannel umengChannel = new UmengChannel(AppUtils.getAppContext());
        // Only the exact string "huawei" shows the kit button; any other channel value hides it
        // and leaves just password login and registration.
        if (umengChannel.channel.equals("huawei")) {
            huaweiLoginButton.setVisibility(View.VISIBLE);
            huaweiLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both conditions must hold: the box is ticked, and the protocol has been
                    // opened at least once (the flag is set by the protocol link or by the read
                    // dialog). If either fails, a toast is shown and nothing is launched.
                    if (!protocolCheckBox.isChecked() || !PreferenceHelper.getInstance(LrHomeActivity.this)
                            .getBoolean(AppKeys.registerForHuaweiKey, false)) {
                        AppUtils.showToast("请先勾选并阅读注册协议");
                        return;
                    }
                    // After an earlier kit login has succeeded, this key holds the string "true",
                    // so silent sign-in is tried first to skip the interactive screen; a missing
                    // or other value goes straight to the interactive flow.
                    if ("true".equals(PreferenceHelper.getInstance(LrHomeActivity.this).getString(AppKeys.hasLoginHuaweiKey))) {
                        AccountAuthParams params = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                                .setIdToken()
                                .setIdToken()
                                .setAccessToken()
                                .createParams();

                        // 构建帐号登录对象
                        final Task<AuthAccount> task = AccountAuthManager.getService(LrHomeActivity.this, params).silentSignIn();
                        // On silent success the account goes through the same open-ID login as an
                        // interactive result does.
                        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
                            @Override
                            public void onSuccess(final AuthAccount authAccount) {
                                loginWithAuthAccount(authAccount);
                                // 登录成功，处理自己的逻辑。
                            }
                        });
                        // If silent sign-in fails for any reason, the interactive sign-in activity
                        // is started with request code 8888, and its result is handled in
                        // onActivityResult.
                        task.addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                                        .setIdToken()
                                        .setAccessToken()
                                        .createParams();
                                authService = AccountAuthManager.getService(LrHomeActivity.this, authParams);
                                startActivityForResult(authService.getSignInIntent(), 8888);
                            }
                        });
                    } else {
                        // On a first kit login, the interactive sign-in is launched with an ID
                        // token and an access token requested; loginWithAuthAccount posts that
                        // access token when no open ID comes back.
                        authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                                .setIdToken()
                                .setAccessToken()
                                .createParams();
                        authService = AccountAuthManager.getService(LrHomeActivity.this, authParams);
                        startActivityForResult(authService.getSignInIntent(), 8888);

                    }


                }
            });
        } else {
            huaweiLoginButton.setVisibility(View.GONE);
        }
        passwordEdit = findViewById(R.id.etPassword);
        accountEdit = findViewById(R.id.etAccount);
        forgetPwdText = findViewById(R.id.tv_right_forget_pwd);
        backButton = findViewById(R.id.back_btn);
        protocolText = findViewById(R.id.tvProtocol);
    }

    /**
     * Copies both fields into account and password and reports whether both are non-empty; if
     * either is empty it shows a long toast and returns false, so the caller sends no request.
     */
    private boolean checkInput() {
        password = passwordEdit.getText().toString();
        account = accountEdit.getText().toString();
        if (ValidationUtils.isEmpty(password) || ValidationUtils.isEmpty(account)) {
            Toast.makeText(LrHomeActivity.this, "请填写完成", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    /**
     * Attaches the click handlers; it relies on initViews having assigned every view field first,
     * otherwise the first setOnClickListener would throw a NullPointerException.
     */
    private void bindListeners() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when checkInput passes, using the values it has just
                // stored in the fields.
                if (checkInput())
                    ApiClient.getInstance(LrHomeActivity.this).login(password, account, new Response.Listener<UserResponse>() {
                        @Override
                        public void onResponse(UserResponse response) {
                            // The response is saved before setResult and finish, so the caller can
                            // already find the stored login when it receives RESULT_OK.
                            UserManager.getInstance().saveLogin(response);
                            Toast.makeText(LrHomeActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // An error only toasts the VolleyError message; the screen stays open
                            // for another attempt.
                            Toast.makeText(LrHomeActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();

                        }
                    });
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration is gated in two steps. First the protocol must have been opened;
                // otherwise the read dialog is shown. Then the box must be ticked; otherwise a tip
                // dialog offers to tick it. The register screen starts only when both hold.
                if (!PreferenceHelper.getInstance(LrHomeActivity.this).getBoolean(AppKeys.registerForHuaweiKey, false)) {
                    showProtocolDialog();
                    return;
                }
                if (!protocolCheckBox.isChecked()) {
                    showProtocolTip();
                    return;
                }
                ActivityNavigator.startRegisterForResult(LrHomeActivity.this, registerRequestCode);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag before the page opens is what later lets registration and kit
                // sign-in proceed; tapping the link counts as having read the protocol.
                PreferenceHelper.getInstance(LrHomeActivity.this).putBoolean(AppKeys.registerForHuaweiKey, true);
                ActivityNavigator.startWebView(LrHomeActivity.this, ApiClient.apiHost + "/staticWeb/user_protocol.html");
            }
        });
        forgetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startForgetForResult(LrHomeActivity.this, forgetPwdRequestCode);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful registration is passed up as this screen's RESULT_OK, so the caller treats
        // it like a login; a cancelled registration leaves this screen open.
        if (requestCode == registerRequestCode) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 8888) {
            // Result of the interactive kit sign-in started with request code 8888. A successful
            // task feeds its account into the shared open-ID login, and a failed one shows a toast
            // with the status code of its exception.
            Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
            if (authAccountTask.isSuccessful()) {
                loginWithAuthAccount(authAccountTask.getResult());
            } else {
                AppUtils.showToast("sign in failed:" + ((ApiException) authAccountTask.getException()).getStatusCode());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lr_home);
        // initViews runs before bindListeners because bindListeners uses the view fields that
        // initViews assigns.
        initViews();
        bindListeners();
    }

    /**
     * Shown when the protocol has been opened but the box is unticked. Confirming ticks the box
     * and cancelling does nothing; either way the user must press register again.
     */
    public void showProtocolTip() {
        MessageDialog messageDialog = new MessageDialog(LrHomeActivity.this,
                "", "请先勾选注册协议 ？", false);
        messageDialog.setCallback(new MessageDialog.ButtonCallback() {
            @Override
            public void onConfirm() {
                protocolCheckBox.setChecked(true);
            }

            @Override
            public void onCancel() {
            }
        });
        messageDialog.show();
    }

    /**
     * Shown when the protocol has never been opened. Confirming sets the same flag as the protocol
     * link and opens the protocol page, while cancelling leaves registration blocked.
     */
    public void showProtocolDialog() {
        MessageDialog messageDialog = new MessageDialog(LrHomeActivity.this,
                "", "请先阅读注册协议", false);
        messageDialog.setConfirmText("阅读");
        messageDialog.setCallback(new MessageDialog.ButtonCallback() {
            @Override
            public void onConfirm() {
                PreferenceHelper.getInstance(LrHomeActivity.this).putBoolean(AppKeys.registerForHuaweiKey, true);
                ActivityNavigator.startWebView(LrHomeActivity.this, ApiClient.apiHost + "/staticWeb/user_protocol.html");
            }

            @Override
            public void onCancel() {
            }
        });
        messageDialog.show();
    }

    /**
     * Turns a kit account into an app login. With an open ID it calls loginByOpenId directly;
     * without one it first asks the account service for user info using the access token and cuts
     * the open ID out of the reply. Both branches then share one follow-up: if the returned user
     * has no phone, a dialog collects one and changePhone stores it before the login is saved;
     * otherwise the login is saved at once. Every success marks the kit login as done, sets
     * RESULT_OK and finishes.
     */
    public void loginWithAuthAccount(final AuthAccount authAccount) {
        if (ValidationUtils.isEmpty(authAccount.getOpenId())) {
            // 没有 openId 时，用 access token 向华为帐号服务查询
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://account.cloud.huawei.com/rest.php?nsp_svc=GOpen.User.getInfo",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The open ID is cut out of the raw text, not parsed as JSON. For a
                            // reply {"openID":"abc123","x":1}, the split yields parts[1] =
                            // abc123","x":1}, and splitting that on the next quote gives abc123. A
                            // reply without the exact openID":" marker yields one part and is
                            // reported as a failed sign-in, with the whole reply in the toast.
                            String[] parts = response.split("openID\":\"");
                            if (parts.length < 2) {
                                AppUtils.showToast("sign in failed:" + response);
                                return;
                            }
                            String openId = parts[1].split("\"")[0];
                            ApiClient.getInstance(LrHomeActivity.this).loginByOpenId(openId, new Response.Listener<UserResponse>() {
                                        @Override
                                        public void onResponse(UserResponse response) {
                                            // An empty phone on the returned user means the
                                            // account still needs a number. The login is not saved
                                            // until changePhone succeeds, so until then the user
                                            // stays logged out and the screen stays open.
                                            if (ValidationUtils.isEmpty(response.getPhone())) {
                                                InputDialog dialog = new InputDialog(LrHomeActivity.this);
                                                dialog.setTitles("完成最后一步", "请输入手机号");
                                                dialog.setSubmitListener(new InputDialog.InputCallback() {
                                                    @Override
                                                    public void onInput(String phone) {
                                                        // The phone is tied to the open ID extracted above;
                                                        // on success it is copied into the response object
                                                        // so the saved login carries it.
                                                        ApiClient.getInstance(LrHomeActivity.this).changePhone(openId, phone, new Response.Listener<StringData>() {
                                                            @Override
                                                            public void onResponse(StringData data) {
                                                                PreferenceHelper.getInstance(LrHomeActivity.this).putString(AppKeys.hasLoginHuaweiKey, "true");
                                                                response.setPhone(phone);
                                                                UserManager.getInstance().saveLogin(response);
                                                                Toast.makeText(LrHomeActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                                                                setResult(RESULT_OK);
                                                                finish();
                                                            }
                                                        }, new Response.ErrorListener() {
                                                            @Override
                                                            public void onErrorResponse(VolleyError error) {
                                                                // A failed phone update only shows the error
                                                                // message; nothing is saved and the screen does not
                                                                // finish.
                                                                AppUtils.showToast(error.getMessage());
                                                            }
                                                        });
                                                    }
                                                });
                                                dialog.show();
                                            } else {
                                                // The "true" string written here is what makes the
                                                // next kit sign-in try silent sign-in first.
                                                PreferenceHelper.getInstance(LrHomeActivity.this).putString(AppKeys.hasLoginHuaweiKey, "true");
                                                UserManager.getInstance().saveLogin(response);
                                                Toast.makeText(LrHomeActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                                                setResult(RESULT_OK);
                                                finish();
                                            }

                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            Toast.makeText(LrHomeActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();

                                        }
                                    }

                            );
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AppUtils.showToast(error.getMessage());
                }
            }) {
                // The account service is sent a form body: this header and getParams together
                // deliver access_token as a urlencoded POST field.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }

                // Volley reads getParams when it builds the body; the access token comes from the
                // AuthAccount passed to this method.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("access_token", authAccount.getAccessToken());
                    return map;
                }

            };
            // The request runs asynchronously, and Volley delivers the listeners above on the main
            // thread when it completes.
            requestQueue.add(stringRequest);
        } else {
            // The same login-by-open-ID flow as the branch above, using the open ID the account
            // already carries.
            ApiClient.getInstance(LrHomeActivity.this).loginByOpenId(authAccount.getOpenId(), new Response.Listener<UserResponse>() {
                        @Override
                        public void onResponse(UserResponse response) {
                            // Phone collection and saving mirror the other branch; the open ID
                            // passed to changePhone is read from authAccount again when the phone
                            // is submitted.
                            if (ValidationUtils.isEmpty(response.getPhone())) {
                                InputDialog dialog = new InputDialog(LrHomeActivity.this);
                                dialog.setTitles("完成最后一步", "请输入手机号");
                                dialog.setSubmitListener(new InputDialog.InputCallback() {
                                    @Override
                                    public void onInput(String phone) {
                                        ApiClient.getInstance(LrHomeActivity.this).changePhone(authAccount.getOpenId(), phone, new Response.Listener<StringData>() {
                                            @Override
                                            public void onResponse(StringData data) {
                                                PreferenceHelper.getInstance(LrHomeActivity.this).putString(AppKeys.hasLoginHuaweiKey, "true");
                                                response.setPhone(phone);
                                                UserManager.getInstance().saveLogin(response);
                                                Toast.makeText(LrHomeActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                AppUtils.showToast(error.getMessage());
                                            }
                                        });
                                    }
                                });
                                dialog.show();
                            } else {
                                // Marking the kit login here lets later attempts start with silent
                                // sign-in, just as in the other branch.
                                PreferenceHelper.getInstance(LrHomeActivity.this).putString(AppKeys.hasLoginHuaweiKey, "true");
                                UserManager.getInstance().saveLogin(response);
                                Toast.makeText(LrHomeActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                                setResult(RESULT_OK);
                                finish();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(LrHomeActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();

                        }
                    }

            );
        }
    }
}
