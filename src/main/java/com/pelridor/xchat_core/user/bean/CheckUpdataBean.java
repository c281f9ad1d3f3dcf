/*
 * Answer of the version check: download address, status, title, type, new version name and its
 * description, all read-only.
 */
package com.pelridor.xchat_core.user.bean;

public class CheckUpdataBean {
    private String downloadUrl;
    /**
     * checkVersion compares this with 1; any other value, or a check asked with showDialog, fires
     * onVersionUpdataDialog.
     */
    private int status;
    private String title;
    private int type;
    private String updateVersion;
    private String updateVersionDesc;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public String getUpdateVersionDesc() {
        return updateVersionDesc;
    }
}
