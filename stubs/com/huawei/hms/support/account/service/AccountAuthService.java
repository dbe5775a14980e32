// Stands in for HMS com.huawei.hms.support.account.service.AccountAuthService: sign-in fails, sign-out and cancel succeed.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

public class AccountAuthService {
    public static final int NOT_SIGNED_IN = 2001;

    public static Task<AuthAccount> notSignedIn() {
        return new Task<>(null, new ApiException(new Status(NOT_SIGNED_IN, "not signed in", null)));
    }

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.support.account.SIGN_IN");
    }

    public Task<AuthAccount> silentSignIn() {
        return notSignedIn();
    }

    public Task<Void> signOut() {
        return new Task<>(null, null);
    }

    public Task<Void> cancelAuthorization() {
        return new Task<>(null, null);
    }
}
