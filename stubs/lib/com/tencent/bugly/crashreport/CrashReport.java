// Stand-in for Tencent Bugly's crashreport.CrashReport (com.tencent.bugly:crashreport): crash reports go nowhere.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    /** Does nothing: there is no report service to send crashes to. */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
