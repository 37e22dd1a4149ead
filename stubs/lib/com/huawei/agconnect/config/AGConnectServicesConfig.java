// Stand-in for Huawei AppGallery Connect's config.AGConnectServicesConfig (com.huawei.agconnect:agconnect-core, not served).
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/** Values of the app's assets/agconnect-services.json, looked up by a "/"-separated path. */
public class AGConnectServicesConfig {

    private final Context context;

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context);
    }

    /** null when the file or the path is missing. */
    public String getString(String path) {
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            Object value = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (String name : path.split("/")) value = ((JSONObject) value).opt(name);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
