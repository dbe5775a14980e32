/*
 * Holds the user's coin balance and builds itself from JSON with Gson, so ApiRequest can return it
 * as a typed result.
 */
package com.talbenix.biologystudy.remote.data;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import com.talbenix.biologystudy.data.StringConvertable;

@Keep
public class UserInfo implements StringConvertable<UserInfo> {
    private Double coin;

    public Double getCoin() {
        return coin;
    }

    public void setCoin(Double coin) {
        this.coin = coin;
    }

    /**
     * Ignores this instance and returns a new object parsed from the JSON.
     */
    @Override
    public UserInfo fromJson(String json) {
        return new Gson().fromJson(json, UserInfo.class);
    }

}
