// Stands in for XUpdate's UpdateEntity: what the update check found.
package com.xuexiang.xupdate.entity;

public class UpdateEntity {
    private boolean hasUpdate;
    private boolean isForce;
    private String versionName;
    private String updateContent;
    private String downloadUrl;

    public UpdateEntity setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
        return this;
    }

    /**
     * Version code, the ignorable flag and size are dropped in this stub, while XUpdate's
     * UpdateEntity stores them for its update prompt.
     */
    public UpdateEntity setIsIgnorable(boolean isIgnorable) {
        return this;
    }

    public UpdateEntity setForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    public UpdateEntity setVersionCode(int versionCode) {
        return this;
    }

    public UpdateEntity setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public UpdateEntity setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public UpdateEntity setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UpdateEntity setSize(long size) {
        return this;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public boolean isForce() {
        return isForce;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
