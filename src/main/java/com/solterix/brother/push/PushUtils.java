/*
 * Builds every class-targeted Intent on App.newInstance(), so callers need no Context; the
 * action-only broadcast form is the only one without a component. The overloads build in layers: a
 * class Intent, then an action, then extras from a map. Each extra goes through putExtra, which
 * picks the Parcelable or Serializable overload by the value's runtime type.
 */
package com.solterix.brother.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Parcelable;

import com.td.framework.global.app.App;

import java.io.Serializable;
import java.util.Map;

/**
 * Builds the Intents that push notifications fire, against the application context.
 */
public class PushUtils {

    public static Intent getActivityIntent(Class<? extends Activity> cls) {
        return new Intent(App.newInstance(), cls);
    }

    public static Intent getActivityIntent(Class<? extends Activity> cls, String key, Object value) {
        return putExtra(getActivityIntent(cls), key, value);
    }

    public static Intent getActivityIntent(Class<? extends Activity> cls, Map<String, Object> extras) {
        return putExtras(getActivityIntent(cls), extras);
    }

    /**
     * Only the action is set, so which receivers get the broadcast depends on what action they
     * declare.
     */
    public static Intent getBroadCastIntent(String action) {
        return new Intent(action);
    }

    public static Intent getBroadCastIntent(Class<? extends BroadcastReceiver> cls) {
        return new Intent(App.newInstance(), cls);
    }

    public static Intent getBroadCastIntent(Class<? extends BroadcastReceiver> cls, String action) {
        return getBroadCastIntent(cls).setAction(action);
    }

    public static Intent getBroadCastIntent(Class<? extends BroadcastReceiver> cls, String action, Map<String, Object> extras) {
        return putExtras(getBroadCastIntent(cls, action), extras);
    }

    /**
     * Strings, numbers and booleans go in as Serializable, which the typed getters read alike; a
     * value of any other type is left out.
     */
    public static Intent putExtra(Intent intent, String key, Object value) {
        // Parcelable is tested first, so a value that is both goes in as Parcelable; null matches
        // neither type and is skipped.
        if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        }
        return intent;
    }

    /**
     * A null map throws here; an empty map leaves the Intent unchanged.
     */
    private static Intent putExtras(Intent intent, Map<String, Object> extras) {
        for (Map.Entry<String, Object> e : extras.entrySet()) {
            putExtra(intent, e.getKey(), e.getValue());
        }
        return intent;
    }
}
