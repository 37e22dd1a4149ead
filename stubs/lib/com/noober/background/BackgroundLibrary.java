// Stand-in for BackgroundLibrary's BackgroundLibrary (com.noober.background, not served).
package com.noober.background;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * The library turns bl_* layout attributes into backgrounds while inflating. This stand-in handles
 * none: the context's inflater is handed back unchanged.
 */
public class BackgroundLibrary {

    public static LayoutInflater inject(Context context) {
        return LayoutInflater.from(context);
    }
}
