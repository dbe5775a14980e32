// Stands in for HMS com.huawei.hms.support.account.AccountAuthManager: no account is ever signed in.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    // The stand-in sign-in screen never returns an account, so any result is a failed sign-in.
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        return AccountAuthService.notSignedIn();
    }
}
