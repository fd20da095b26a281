// Stand-in for arouter-api's IRouteGroup (com.alibaba:arouter-api); the generated ARouter$$Group$$* tables implement it.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/** One route group's table: puts each path of the group with its RouteMeta into the atlas. */
public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> atlas);
}
