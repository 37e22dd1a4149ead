/*
 * Posts local notifications through a Builder that wraps NotificationCompat.Builder. The Builder
 * also keeps the heads-up flag and the sound, so that show can create the notification channel
 * from them. buildSimple starts a Builder, the set methods chain, and show posts the notification.
 * All notifications share the channel id push and the application context from App.newInstance().
 * The two static helpers check whether notifications are enabled and open the system settings to
 * change that.
 */
package com.solterix.brother.push.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.td.framework.global.app.App;

/**
 * Posts the push messages as local notifications, and checks and opens the notification
 * permission.
 */
public class NotificationUtils {

    /**
     * One channel serves every notification. Once it is created, the system fixes its importance
     * and sound, so later settings made here do not change them.
     */
    private static final String CHANNEL_ID = "push";

    public static boolean isNotifyPermissionOpen(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens this app's notification settings (its app details page before Android 8).
     */
    public static void openNotifyPermissionSetting(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        context.startActivity(intent);
    }

    public static Builder buildSimple(int id, int smallIcon, CharSequence title, CharSequence content, PendingIntent contentIntent) {
        return new Builder(id, smallIcon, title, content, contentIntent);
    }

    public static class Builder {
        private final int id;
        private final NotificationCompat.Builder builder;
        private boolean headUp;
        private Uri soundUri;

        Builder(int id, int smallIcon, CharSequence title, CharSequence content, PendingIntent contentIntent) {
            this.id = id;
            // setAutoCancel removes the notification when the user taps it.
            builder = new NotificationCompat.Builder(App.newInstance(), CHANNEL_ID)
                    .setSmallIcon(smallIcon)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true);
        }

        /**
         * A heads-up notification pops over the screen (high priority).
         */
        public Builder setHeadUp(boolean headUp) {
            this.headUp = headUp;
            // Older Android versions use priority to decide on heads-up display; from Android 8
            // on, the channel importance set in show decides.
            builder.setPriority(headUp ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT);
            return this;
        }

        /**
         * 1 public, 0 private, -1 secret on the lock screen.
         */
        public Builder setVisibility(int visibility) {
            builder.setVisibility(visibility);
            return this;
        }

        /**
         * A polled notification is updated in place and alerts only the first time.
         */
        public Builder setIsPolling(boolean polling) {
            builder.setOnlyAlertOnce(polling);
            return this;
        }

        public Builder setVibratePatten(long[] pattern) {
            builder.setVibrate(pattern);
            return this;
        }

        public Builder setSoundUri(Uri soundUri) {
            this.soundUri = soundUri;
            builder.setSound(soundUri);
            return this;
        }

        /**
         * Posts the notification under its id; from Android 8 on the "push" channel, made on first
         * use with this notification's importance and sound.
         */
        public void show() {
            NotificationManager manager = (NotificationManager) App.newInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            // getNotificationChannel and NotificationChannel exist only from API 26, which is why
            // the version check comes first; the null test makes the channel be created once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
                // The importance follows the headUp flag of the first notification shown; later
                // notifications with a different flag still use it.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "推送消息",
                        headUp ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT);
                // If setSoundUri was never called, soundUri is null and the channel has no sound,
                // even for later notifications.
                channel.setSound(soundUri, null);
                channel.enableVibration(true);
                manager.createNotificationChannel(channel);
            }
            // Posting again with the same id replaces the notification shown under that id.
            manager.notify(id, builder.build());
        }
    }
}
