/*
 * Holds a token and a phone number parsed from JSON. fromJson builds a new instance, and only the
 * phone can be changed after parsing.
 */
package com.talbenix.biologystudy.remote;

import com.google.gson.Gson;
import com.talbenix.biologystudy.data.StringConvertable;

public class UserResponse implements StringConvertable<UserResponse> {
    private String token;
    private String phone;

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public UserResponse fromJson(String s) {
        return new Gson().fromJson(s, UserResponse.class);
    }
}
