// Stand-in for ARouter's facade.Postcard (com.alibaba:arouter-api; served, but fails under Robolectric).
package com.alibaba.android.arouter.facade;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;

import java.util.HashMap;
import java.util.Map;

/** A trip to one route path. */
public class Postcard {

    private final Context context;
    private final String path;

    public Postcard(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    /**
     * Looks the path up in the generated routes; for an activity route starts the activity (from
     * the main thread, as a new task of the application). Returns null, also for an unknown path.
     */
    public Object navigation() {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$app().loadInto(groups);
        Map<String, RouteMeta> routes = new HashMap<>();
        try {
            for (Class<? extends IRouteGroup> group : groups.values()) {
                group.getDeclaredConstructor().newInstance().loadInto(routes);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        RouteMeta meta = routes.get(path);
        if (meta != null && meta.getType() == RouteType.ACTIVITY) {
            Intent intent = new Intent(context, meta.getDestination()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            new Handler(Looper.getMainLooper()).post(() -> context.startActivity(intent));
        }
        return null;
    }
}
