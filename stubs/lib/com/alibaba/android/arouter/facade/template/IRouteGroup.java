// Stand-in for ARouter's facade.template.IRouteGroup (com.alibaba:arouter-api; served, but fails under Robolectric).
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/** A generated group: fills the map with the group's routes, keyed by path. */
public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> atlas);
}
