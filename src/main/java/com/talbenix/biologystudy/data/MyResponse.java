/*
 * Holds a response's data and error strings and an integer code in public fields.
 */
package com.talbenix.biologystudy.data;

import androidx.annotation.Keep;

/**
 * Response响应数据模型
 */

@Keep
public class MyResponse {

    public String data;

    public String error;

    public int code;

}
