// Stand-in for Huawei HMS Push's aaid.HmsInstanceId (com.huawei.hms:push, not served).
package com.huawei.hms.aaid;

import android.content.Context;

import java.util.UUID;

/**
 * Push tokens without a push service: getToken registers the app and returns a token derived from
 * the app id and scope (the same one until deleteToken).
 */
public class HmsInstanceId {

    private static final HmsInstanceId instance = new HmsInstanceId();
    private String token = "";

    public static HmsInstanceId getInstance(Context context) {
        return instance;
    }

    public synchronized String getToken(String appId, String scope) {
        if (token.isEmpty()) token = UUID.nameUUIDFromBytes(("hms:" + appId + ":" + scope).getBytes()).toString();
        return token;
    }

    public synchronized void deleteToken(String appId, String scope) {
        token = "";
    }
}
