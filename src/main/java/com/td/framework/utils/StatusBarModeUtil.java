package com.td.framework.utils;

import android.app.Activity;

public class StatusBarModeUtil {

    /**
     * Dark status bar icons, for a light status bar.
     */
    public static void StatusBarLightMode(Activity activity) {
        com.td.framework.utils.statusbar.StatusBarModeUtil.StatusBarLightMode(activity);
    }
}
