/*
 * Holds a force-upgrade flag, a new version string and a version URL string, and parses them from
 * JSON with Gson.
 */
package com.talbenix.biologystudy.data;

import com.google.gson.Gson;

public class JsonForeceUpdate implements StringConvertable<JsonForeceUpdate>{

    /**
     * Gson matches the field name, so the JSON key must be isForeceUpgrade; missing keys keep
     * these defaults of false and empty strings.
     */
    private boolean isForeceUpgrade=false;
    private String newAppVersion="";
    private String newAppVersionUrl="";


    public String getNewAppVersion() {
        return newAppVersion;
    }

    public String getNewAppVersionUrl() {
        return newAppVersionUrl;
    }

    public boolean isForeceUpgrade() {
        return isForeceUpgrade;
    }

    public void setForeceUpgrade(boolean foreceUpgrade) {
        isForeceUpgrade = foreceUpgrade;
    }

    public void setNewAppVersion(String newAppVersion) {
        this.newAppVersion = newAppVersion;
    }

    public void setNewAppVersionUrl(String newAppVersionUrl) {
        this.newAppVersionUrl = newAppVersionUrl;
    }

    @Override
    public JsonForeceUpdate fromJson(String json) {
        return new Gson().fromJson(json, JsonForeceUpdate.class);
    }
}
