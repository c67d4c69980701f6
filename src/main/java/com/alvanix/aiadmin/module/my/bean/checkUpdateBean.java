/*
 * Carries six string values with a getter and setter for each and no checks or logic. Unset fields
 * stay null.
 */
package com.alvanix.aiadmin.module.my.bean;

public class checkUpdateBean {

    private String version;
    private String content;
    private String softPath;
    /**
     * Stored as text, so comparing it against a number means parsing it first. A null or
     * non-numeric value would make that parse fail.
     */
    private String versionCode;
    /**
     * Both is_force and beta are plain strings, and the class gives them no meaning, so callers
     * must test their values as text.
     */
    private String is_force;
    private String beta;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSoftPath() {
        return softPath;
    }

    public void setSoftPath(String softPath) {
        this.softPath = softPath;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getIs_force() {
        return is_force;
    }

    public void setIs_force(String is_force) {
        this.is_force = is_force;
    }

    public String getBeta() {
        return beta;
    }

    public void setBeta(String beta) {
        this.beta = beta;
    }
}
