package com.td.framework.utils;

public class StringUtils {

    /**
     * Upper-cases the first letter: "bearer" gives "Bearer". Null and empty come back unchanged.
     */
    public static String captureName(String s) {
        if (s == null || s.isEmpty()) return s;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
