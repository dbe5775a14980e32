/*
 * Wraps response text in a StringConvertable without parsing it, so callers such as
 * ActivationCodeActivity read it through getStr. fromJson returns a new instance.
 */
package com.talbenix.biologystudy.remote.data;

import com.talbenix.biologystudy.data.StringConvertable;

/**
 * Keeps the raw "data" text as it is (a flag or an order string); it is not parsed as JSON.
 */
public class StringData implements StringConvertable<StringData> {
    private String str;

    public String getStr() {
        return str;
    }

    @Override
    public StringData fromJson(String s) {
        StringData data = new StringData();
        data.str = s;
        return data;
    }
}
