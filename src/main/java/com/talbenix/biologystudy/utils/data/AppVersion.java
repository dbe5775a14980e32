/*
 * Holds one app update record as a mutable bean: an id and type, version code and name, package
 * size and download URL, changelog text, and force, has-update and ignore flags. Each field is
 * read and written only through its getter and setter, with no validation or derived values, so
 * callers make every check themselves, such as comparing versionCode with the installed version.
 */
package com.talbenix.biologystudy.utils.data;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AppVersion implements Serializable {
    //更新ID
    private long id;
    //版本类型
    private String type;
    //apk大小
    private int apkSize = -1;
    //版本号
    private int versionCode;
    //版本名称
    private String versionName;
    //更新日志
    private String updateLog;
    //下载路径
    private String apkUrl;
    //是否强制升级
    private boolean force;

    /**
     * Set only through setHasUpdate; nothing in this class compares versions to work it out.
     */
    private boolean hasUpdate;
    //是否忽略
    private boolean ignore;

    /**
     * Returns -1 until setApkSize is called, because the field starts at -1 instead of Java's
     * default 0.
     */
    public int getApkSize() {
        return apkSize;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public boolean isIgnore() {
        return ignore;
    }

    public void setApkSize(int apkSize) {
        this.apkSize = apkSize;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
