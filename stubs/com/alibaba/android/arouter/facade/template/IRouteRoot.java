// Stand-in for arouter-api's IRouteRoot (com.alibaba:arouter-api); the generated ARouter$$Root$$* tables implement it.
package com.alibaba.android.arouter.facade.template;

import java.util.Map;

/** A module's root table: puts each group name with the class of its group table into routes. */
public interface IRouteRoot {
    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);
}
