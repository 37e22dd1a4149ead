// Stand-in for ARouter's facade.template.IRouteRoot (com.alibaba:arouter-api; served, but fails under Robolectric).
package com.alibaba.android.arouter.facade.template;

import java.util.Map;

/** A generated root: fills the map with each route group's loader. */
public interface IRouteRoot {
    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);
}
