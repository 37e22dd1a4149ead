package com.td.framework.global.helper;

/**
 * The theme the current screen asks for: its primary colour (a colour resource) and whether the
 * status bar shows dark icons. The base activity applies it once the screen is created.
 */
public class ThemHelper {
    private static boolean sUseDarkStatusBar;
    private static int sPrimaryColor;

    public static boolean isUseDarkStatusBar() {
        return sUseDarkStatusBar;
    }

    public static void setUseDarkStatusBar(boolean useDarkStatusBar) {
        sUseDarkStatusBar = useDarkStatusBar;
    }

    public static int getPrimaryColor() {
        return sPrimaryColor;
    }

    public static void setPrimaryColor(int primaryColor) {
        sPrimaryColor = primaryColor;
    }
}
