// Stand-in for PersistentCookieJar's persistence.SharedPrefsCookiePersistor (com.github.franmontiel:PersistentCookieJar, not served).
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies in the SharedPreferences file "CookiePersistence", one entry per cookie, stored in
 * Set-Cookie form. Writes are committed at once.
 */
public class SharedPrefsCookiePersistor {

    private final SharedPreferences preferences;

    public SharedPrefsCookiePersistor(Context context) {
        preferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Object value : preferences.getAll().values()) {
            String text = (String) value;
            // The stored form has the cookie's domain and scheme, so a URL on that host reads it back.
            HttpUrl url = HttpUrl.parse((text.contains("; secure") ? "https" : "http") + "://" + domainOf(text) + "/");
            Cookie cookie = url == null ? null : Cookie.parse(url, text);
            if (cookie != null) cookies.add(cookie);
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            // A host-only cookie has no domain attribute in its Set-Cookie form: keep its host.
            editor.putString(key(cookie), cookie.hostOnly() ? cookie + "; hostonly=" + cookie.domain() : cookie.toString());
        }
        editor.commit();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) editor.remove(key(cookie));
        editor.commit();
    }

    public void clear() {
        preferences.edit().clear().commit();
    }

    private static String domainOf(String text) {
        for (String part : text.split(";")) {
            String p = part.trim();
            if (p.startsWith("domain=") || p.startsWith("hostonly=")) return p.substring(p.indexOf('=') + 1);
        }
        return "";
    }
}
