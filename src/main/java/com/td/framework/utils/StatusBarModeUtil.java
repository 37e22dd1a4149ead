package com.td.framework.utils;

import android.app.Activity;
import android.view.View;

public class StatusBarModeUtil {

    /**
     * Dark status bar icons, for a light status bar.
     */
    public static void StatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
