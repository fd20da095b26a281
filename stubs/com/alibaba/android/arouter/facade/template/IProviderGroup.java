// Stand-in for arouter-api's IProviderGroup (com.alibaba:arouter-api); the generated ARouter$$Providers$$* tables implement it.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/** A module's provider table: puts each provider service name with its RouteMeta into providers. */
public interface IProviderGroup {
    void loadInto(Map<String, RouteMeta> providers);
}
