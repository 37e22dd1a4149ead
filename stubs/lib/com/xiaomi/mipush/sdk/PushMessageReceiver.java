// Stand-in for Xiaomi MiPush's PushMessageReceiver (com.xiaomi.mipush.sdk, not served).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Hands a delivered message to the subclass. The intent carries it as the Serializable extra
 * "key_message": a MiPushCommandMessage goes to onCommandResult (a "register" result first to
 * onReceiveRegisterResult); a MiPushMessage goes to onNotificationMessageArrived when the action
 * is ACTION_MESSAGE_ARRIVED, else to onReceivePassThroughMessage (passThrough 1) or
 * onNotificationMessageClicked.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String EXTRA_MESSAGE = "key_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) message;
            if ("register".equals(command.getCommand())) onReceiveRegisterResult(context, command);
            onCommandResult(context, command);
        } else if (message instanceof MiPushMessage) {
            MiPushMessage pushMessage = (MiPushMessage) message;
            if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) onNotificationMessageArrived(context, pushMessage);
            else if (pushMessage.getPassThrough() == 1) onReceivePassThroughMessage(context, pushMessage);
            else onNotificationMessageClicked(context, pushMessage);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
