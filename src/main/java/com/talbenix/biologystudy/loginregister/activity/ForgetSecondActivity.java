/*
 * Second step of password reset. It takes the phone from the launching Intent, reads the new
 * password twice, validates the input, and calls changePassword. On success it shows a toast, sets
 * RESULT_OK and closes. On failure the error message is shown as a toast and the form stays open.
 * No session data is stored, so the user must log in again with the new password.
 */
package com.talbenix.biologystudy.loginregister.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.activity.BaseActivity;
import com.talbenix.biologystudy.remote.data.StringData;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.ValidationUtils;

public class ForgetSecondActivity extends BaseActivity {
    TextView registerButton;
    ImageView backButton;

    EditText phoneEdit;
    EditText pwdEdit;
    EditText pwdSureEdit;

    /**
     * phone is set once from the Intent; pwd and pwdSure are read from the form each time the
     * button is tapped.
     */
    String phone;
    String pwd;
    String pwdSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        registerButton = findViewById(R.id.register_btn);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation also fills pwd, so resetPassword always sends the text just checked.
                if (checkInput()){
                    resetPassword();
                }
            }
        });
        phoneEdit = findViewById(R.id.phone_et);
        pwdEdit = findViewById(R.id.pwd_et);
        pwdSureEdit = findViewById(R.id.pwd_sure_et);

        // This is the only source of the phone; checkInput rejects it when it is empty or not a
        // valid phone number.
        phone = getIntent().getStringExtra("user_phone");
    }

    /**
     * Sends phone and pwd as set by the preceding checkInput; the response body is not used.
     */
    private void resetPassword(){
        ApiClient.getInstance(this).changePassword(phone, pwd, new Response.Listener<StringData>() {
            @Override
            public void onResponse(StringData stringData) {
                Toast.makeText(ForgetSecondActivity.this, "密码修改成功，请重新登录", Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ForgetSecondActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Checks run in order and stop at the first failure: all three values non-empty, then phone
     * format, then password match.
     */
    private boolean checkInput() {
        pwd = pwdEdit.getText().toString();
        pwdSure = pwdSureEdit.getText().toString();
        if (ValidationUtils.isEmpty(phone) || ValidationUtils.isEmpty(pwd) || ValidationUtils.isEmpty(pwdSure)) {
            // 表单有空值
            Toast.makeText(this, "请填写完成", Toast.LENGTH_LONG).show();
            return false;
        }

        if (!ValidationUtils.isPhoneNumber(phone)) {
            // 电话号码不正确
            Toast.makeText(this, "请输入正确的电话号码", Toast.LENGTH_LONG).show();
            return false;
        }

        // No toast is raised here when the passwords differ, unlike the two checks above.
        if (!ValidationUtils.checkPasswordMatch(pwd, pwdSure)) {
            // 两次输入的密码不匹配
            return false;
        }

        return true;
    }

}
