/*
 * Gson model of an earlier order's delivery details: email, recipient name and postal address.
 * fromJson parses into a new instance and leaves the receiver untouched. Keys absent from the JSON
 * stay null.
 */
package com.talbenix.biologystudy.remote;

import com.google.gson.Gson;
import com.talbenix.biologystudy.data.StringConvertable;

/**
 * E-mail or postal address of an earlier purchase, used to pre-fill the buy dialogs.
 */
public class PaperDownLoadCheck implements StringConvertable<PaperDownLoadCheck> {
    private String email;
    private String name;
    private String address;

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public PaperDownLoadCheck fromJson(String s) {
        return new Gson().fromJson(s, PaperDownLoadCheck.class);
    }
}
