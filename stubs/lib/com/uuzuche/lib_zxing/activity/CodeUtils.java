// Stand-in for lib_zxing's activity.CodeUtils (cn.yipianfengye.android:zxing-library, not served).
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

/** Scan helpers for CaptureFragment. */
public class CodeUtils {

    public static final String LAYOUT_ID = "layout_id";

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }

    /** The fragment shows this layout. */
    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    /** The flash belongs to the camera, which this stand-in has not: nothing to switch. */
    public static void isLightEnable(boolean isEnable) {
    }
}
