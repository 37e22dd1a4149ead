// Stand-in for OPPO (Heytap) push's HeytapPushManager (com.heytap.msp.push, not served).
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

/**
 * No push service: register keeps its arguments, gives the app a registration id derived from the
 * app key and reports it to the callback at once (code 0); unRegister clears it.
 */
public class HeytapPushManager {

    private static Context context;
    private static boolean debug;
    private static String appKey;
    private static String appSecret;
    private static ICallBackResultService callback;
    private static String registerId = "";

    public static synchronized void init(Context context, boolean debug) {
        HeytapPushManager.context = context.getApplicationContext();
        HeytapPushManager.debug = debug;
    }

    public static synchronized void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        HeytapPushManager.appKey = appKey;
        HeytapPushManager.appSecret = appSecret;
        HeytapPushManager.callback = callback;
        registerId = UUID.nameUUIDFromBytes(("heytap:" + appKey + ":" + context.getPackageName()).getBytes()).toString();
        callback.onRegister(0, registerId);
    }

    /** Reports the registration id to the register callback again. */
    public static synchronized void getRegister() {
        if (callback != null) callback.onRegister(0, registerId);
    }

    /** The id given by register, empty before. */
    public static synchronized String getRegisterID() {
        return registerId;
    }

    /** Notifications need no permission here. */
    public static void requestNotificationPermission() {
    }

    public static synchronized void unRegister() {
        registerId = "";
        if (callback != null) callback.onUnRegister(0);
    }
}
