// Stand-in for vivo push's sdk.OpenClientPushMessageReceiver (com.vivo.push, not served).
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives vivo push broadcasts; the app's subclass takes no callback, so a delivery ends here. */
public class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
