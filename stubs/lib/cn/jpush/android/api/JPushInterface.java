// Stand-in for JPush's JPushInterface (cn.jiguang.sdk:jpush, not served).
package cn.jpush.android.api;

import android.content.Context;

/**
 * No push service: init and the alias calls keep their arguments. Alias results (reported by the
 * real service to a receiver) are not sent.
 */
public class JPushInterface {

    private static boolean debugMode;
    private static Context context;
    private static String alias;
    private static int sequence;

    public static synchronized void setDebugMode(boolean debugMode) {
        JPushInterface.debugMode = debugMode;
    }

    public static synchronized void init(Context context) {
        JPushInterface.context = context.getApplicationContext();
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        JPushInterface.sequence = sequence;
        JPushInterface.alias = alias;
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        JPushInterface.sequence = sequence;
        alias = null;
    }

    public static synchronized void getAlias(Context context, int sequence) {
        JPushInterface.sequence = sequence;
    }
}
