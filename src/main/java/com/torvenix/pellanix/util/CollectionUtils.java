/*
 * Emptiness test for any Collection that treats null the same as an empty one.
 */
package com.torvenix.pellanix.util;

import java.util.Collection;

public class CollectionUtils {
    /**
     * Collection 是否为空判断 true是空 false不为空
     */
    @SuppressWarnings("rawtypes")
    public static boolean isCollectionEmpty(Collection collection) {
        if (collection == null) {
            return true;
        }
        return collection.isEmpty();
    }


}
