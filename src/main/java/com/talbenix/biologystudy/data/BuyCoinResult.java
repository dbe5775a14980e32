/*
 * fromJson ignores the receiver and returns a new instance, parsed by a fresh Gson, that holds
 * only orderNum.
 */
package com.talbenix.biologystudy.data;

import com.google.gson.Gson;

public class BuyCoinResult implements StringConvertable<BuyCoinResult> {
    private String orderNum;

    public String getOrderNum() {
        return orderNum;
    }

    @Override
    public BuyCoinResult fromJson(String s) {
        return new Gson().fromJson(s, BuyCoinResult.class);
    }
}
