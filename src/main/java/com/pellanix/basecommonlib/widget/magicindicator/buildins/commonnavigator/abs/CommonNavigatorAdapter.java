/*
 * Supplies CommonNavigator with the title count, one title view per index and an optional
 * indicator, and lets it watch for changes. notifyDataSetChanged calls onChanged on every
 * registered observer, and CommonNavigator's observer rebuilds the bar from these methods.
 */
package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * 为 CommonNavigator 提供标题个数、每个标题视图和指示物
 */
public abstract class CommonNavigatorAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    /**
     * @return 标题视图, 须是一个 View
     */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * @return 指示物(须是一个 View), 不要指示物时返回 null
     */
    public abstract IPagerIndicator getIndicator(Context context);

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
