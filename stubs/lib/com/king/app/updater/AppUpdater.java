// Stand-in for AppUpdater's updater.AppUpdater (com.github.jenly1314.AppUpdater:app-updater; served, but its API does not fit the app's calls).
package com.king.app.updater;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the update package in the background into the app's files, under "download/" with the
 * URL's last path segment as the name. Installing it is left to the user.
 */
public class AppUpdater {

    private final Context context;
    private final String url;

    private AppUpdater(Context context, String url) {
        this.context = context.getApplicationContext();
        this.url = url;
    }

    public void start() {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) return;
        String name = httpUrl.pathSegments().get(httpUrl.pathSize() - 1);
        File file = new File(new File(context.getFilesDir(), "download"), name.isEmpty() ? "update.apk" : name);
        new OkHttpClient().newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                }
            }
        });
    }

    public static class Builder {
        private String url;

        public Builder serUrl(String url) {
            this.url = url;
            return this;
        }

        public AppUpdater build(Context context) {
            return new AppUpdater(context, url);
        }
    }
}
