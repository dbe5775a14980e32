package com.talbenix.biologystudy.remote.data;

import androidx.annotation.Keep;

import c.f.a.f_2;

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

    @Override
    public UserInfo fromJson(String json) {
        return new f_2().a(json, UserInfo.class);
    }

}
