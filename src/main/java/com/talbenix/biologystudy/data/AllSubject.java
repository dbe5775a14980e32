/*
 * Holds a total subject count and a done count, and builds an instance from JSON with Gson.
 */
package com.talbenix.biologystudy.data;

import com.google.gson.Gson;

public class AllSubject implements StringConvertable<AllSubject>{

    private int allCount;
    private int hasDocount;

    public AllSubject() {

    }

    public int getAllCount() {
        return allCount;
    }

    public int getHasDocount() {
        return hasDocount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setHasDocount(int hasDocount) {
        this.hasDocount = hasDocount;
    }

    /**
     * Returns a new instance parsed by Gson; the receiver's own counts are neither read nor
     * changed.
     */
    @Override
    public AllSubject fromJson(String json) {
        return new Gson().fromJson(json, AllSubject.class);
    }
}
