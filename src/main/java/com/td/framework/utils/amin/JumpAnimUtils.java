package com.td.framework.utils.amin;

import android.app.Activity;

import com.td.framework.R;

public class JumpAnimUtils {

    /**
     * The forward transition, called right after starting the next screen.
     */
    public static void jumpTo(Activity activity) {
        activity.overridePendingTransition(R.anim.td_slide_in_right, R.anim.td_slide_out_left);
    }
}
