// Stands in for HMS com.huawei.hms.support.account.result.AuthAccount.
package com.huawei.hms.support.account.result;

/**
 * Both getters return null, while HMS fills them.
 */
public class AuthAccount {
    private String openId;
    private String accessToken;

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
