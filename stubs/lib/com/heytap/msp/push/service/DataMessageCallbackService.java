// Stand-in for OPPO (Heytap) push's service.DataMessageCallbackService (com.heytap.msp.push, not served).
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

/**
 * Hands a delivered message to processMessage: the start intent carries it as the Serializable
 * extra "data_message".
 */
public class DataMessageCallbackService extends Service {

    public static final String EXTRA_MESSAGE = "data_message";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Object message = intent == null ? null : intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof DataMessage) processMessage(this, (DataMessage) message);
        return START_NOT_STICKY;
    }

    public void processMessage(Context context, DataMessage dataMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
