package com.td.framework.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * The root of the shared external storage.
     */
    public static String getInnerSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
