/*
 * Parses a JSON object holding a records array into a new ListCoinLog via Gson. The receiver is
 * left unchanged, and Gson returns null for null or empty input.
 */
package com.talbenix.biologystudy.data.listdata;

import com.google.gson.Gson;

import com.talbenix.biologystudy.data.CoinLog;
import com.talbenix.biologystudy.data.StringConvertable;

import java.util.ArrayList;

public class ListCoinLog implements StringConvertable<ListCoinLog> {

    private ArrayList<CoinLog> records;

    public ArrayList<CoinLog> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<CoinLog> records) {
        this.records = records;
    }

    @Override
    public ListCoinLog fromJson(String s) {
        return new Gson().fromJson(s,ListCoinLog.class);
    }
}
