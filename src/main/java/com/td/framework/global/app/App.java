package com.td.framework.global.app;

import android.app.Application;
import android.content.res.Resources;

/**
 * The application base: keeps the running instance and sets up the network on create.
 */
public class App extends Application {
    private static App sInstance;

    /**
     * The running application.
     */
    public static App newInstance() {
        return sInstance;
    }

    public static Resources getResourses() {
        return sInstance.getResources();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        initNetConfig();
    }

    /**
     * Registers the network configuration with BaseApi.
     */
    public void initNetConfig() {
    }
}
