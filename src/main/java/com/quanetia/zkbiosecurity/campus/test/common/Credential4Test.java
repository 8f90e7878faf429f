/*
 * Mutable holder for three credential strings, all null until set. Nothing here validates them or
 * supplies defaults; each getter returns exactly what was last set.
 */
package com.quanetia.zkbiosecurity.campus.test.common;

/**
 * The signed-in user's values the console harnesses send: access token, appId and customerId.
 */
public class Credential4Test {
    private String accessToken;
    private String appId;
    private String customerId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
