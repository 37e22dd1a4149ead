// Stand-in for Xiaomi MiPush's MiPushClient (com.xiaomi.mipush.sdk, not served).
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.UUID;

/**
 * No push service: registration and alias calls keep their arguments; registering gives the app a
 * registration id derived from its app id.
 */
public class MiPushClient {

    private static String appId;
    private static String appKey;
    private static String regId = "";
    private static String alias;
    private static String aliasCategory;

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
        MiPushClient.appKey = appKey;
        regId = UUID.nameUUIDFromBytes(("mipush:" + appId + ":" + context.getPackageName()).getBytes()).toString();
    }

    /** The id given by registerPush, empty before. */
    public static synchronized String getRegId(Context context) {
        return regId;
    }

    public static synchronized void setAlias(Context context, String alias, String category) {
        MiPushClient.alias = alias;
        aliasCategory = category;
    }

    public static synchronized void unsetAlias(Context context, String alias, String category) {
        if (alias != null && alias.equals(MiPushClient.alias)) MiPushClient.alias = null;
        aliasCategory = category;
    }
}
