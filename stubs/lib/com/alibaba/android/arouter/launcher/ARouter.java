// Stand-in for ARouter's launcher.ARouter (com.alibaba:arouter-api; served, but fails under Robolectric).
package com.alibaba.android.arouter.launcher;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;

/** Route launcher: init(application) once, then getInstance().build(path).navigation(). */
public final class ARouter {

    private static volatile ARouter instance;
    private final Application application;

    private ARouter(Application application) {
        this.application = application;
    }

    public static void init(Application application) {
        instance = new ARouter(application);
    }

    /** Throws before init, as the library does. */
    public static ARouter getInstance() {
        if (instance == null) throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        return instance;
    }

    public Postcard build(String path) {
        return new Postcard(application, path);
    }
}
