// Stand-in for vivo push's PushClient (com.vivo.push, not served).
package com.vivo.push;

import android.content.Context;

import java.util.UUID;

/**
 * No push service: turning push on gives the app a registration id derived from its package,
 * alias calls keep their alias; every call reports state 0 to its listener at once.
 */
public class PushClient {

    private static PushClient instance;
    private final Context context;
    private String regId = "";
    private String alias;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient(context);
        return instance;
    }

    /** Nothing to set up without a push service. */
    public void initialize() {
    }

    public synchronized void turnOnPush(IPushActionListener listener) {
        regId = UUID.nameUUIDFromBytes(("vivo:" + context.getPackageName()).getBytes()).toString();
        listener.onStateChanged(0);
    }

    /** The id given by turnOnPush, empty before. */
    public synchronized String getRegId() {
        return regId;
    }

    public synchronized void bindAlias(String alias, IPushActionListener listener) {
        this.alias = alias;
        listener.onStateChanged(0);
    }

    public synchronized void unBindAlias(String alias, IPushActionListener listener) {
        if (alias != null && alias.equals(this.alias)) this.alias = null;
        listener.onStateChanged(0);
    }
}
