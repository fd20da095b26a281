/*
 * Shows the locally stored collected apps of one collection type as a list, and lets a holder of
 * the fragment drive select, deselect and delete on them. When the view is created it reads the
 * type from the arguments and sets up the list with an empty view and a spinner. It then queries
 * the database for entries of that type, maps each to an AppListInfo and hands the list to the
 * adapter. If the result is empty it posts a CollectionEditHideEvent carrying the type. Edit mode
 * is switched by a CollectionEditStateEvent handler, and the download progress, error and
 * completion callbacks it overrides are forwarded to the adapter.
 */
package com.torvenix.pellanix.mvp.ui.fragment.tops;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.pellanix.basecommonlib.download.AppListInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.pellanix.basecommonlib.widget.refreshload.CommonProgressBar;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.events.CollectionEditHideEvent;
import com.torvenix.pellanix.data.events.CollectionEditStateEvent;
import com.torvenix.pellanix.data.model.CollectedEntity;
import com.torvenix.pellanix.db.CollectedEntityDao;
import com.torvenix.pellanix.db.UserDatabaseManager;
import com.torvenix.pellanix.mvp.contract.AppListContract3;
import com.torvenix.pellanix.mvp.ui.adapter.BmCollectionRecyclerAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BaseObserverFragment;
import com.torvenix.pellanix.widget.PullToRefresh.PullToRefreshRecyclerView;
import com.torvenix.downframework.data.AppInfoCache;
import com.torvenix.downframework.data.entity.AppInfo;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectionFragment extends BaseObserverFragment implements AppListContract3.View2 {
    @BindView(R.id.collection_list_recyclerview)
    PullToRefreshRecyclerView mRecyclerView;
    @BindView(R.id.collection_list_progressbar)
    CommonProgressBar mProgressBar;
    /**
     * Collection category read from the "type" argument; used both as the database filter and in
     * the hide event posted when the list is empty.
     */
    private int collectionType;
    
    private BmCollectionRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Reused between loads: cleared and refilled on each call to loadCollectedApps, then passed to
     * the adapter.
     */
    private List<AppListInfo> appList = new ArrayList<>();
    private CollectedEntityDao collectedEntityDao;
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // The DAO must be set before loadCollectedApps runs at the end of this method, since that
        // query uses it.
        collectedEntityDao = UserDatabaseManager.getInstance().getDaoSession().getCollectedEntityDao();
    
        // Requires arguments carrying an int under "type"; a missing key yields 0.
        collectionType = getArguments().getInt("type");
    
        // Inflated with no parent, so match-parent layout params are set explicitly before it
        // becomes the list's empty view.
        View viewGroup = View.inflate(activity, R.layout.bm_empty_collection_view, null);
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.setLayoutParams(layoutParams);
        mRecyclerView.setEmptyView(viewGroup);
    
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The spinner stays visible until loadCollectedApps hides it after the query.
        mProgressBar.show();
        adapter = new BmCollectionRecyclerAdapter(activity);
        mRecyclerView.setAdapter(adapter);
    
        // Paging and pull-to-refresh are off because the whole collection comes from one local
        // query.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setNoMore(false);
        
        loadCollectedApps();
    }
    
    /**
     * Queries all rows whose Type equals collectionType, rebuilds appList from them in query order
     * and replaces the adapter's list. For example, three stored rows of the type give three list
     * rows; none gives an empty list, the empty view, and a CollectionEditHideEvent(true,
     * collectionType).
     */
    public void loadCollectedApps() {
        List<CollectedEntity> list = collectedEntityDao.queryBuilder()
                .where(CollectedEntityDao.Properties.Type.eq(collectionType))
                .list();
        appList.clear();
        for (CollectedEntity collectedEntity : list) {
            AppListInfo listInfo = toAppListInfo(collectedEntity);
            appList.add(listInfo);
        }
        adapter.setAppList(appList);
        mProgressBar.hide();
        if (appList != null && appList.size() == 0) {
            EventBus.getDefault().post(new CollectionEditHideEvent(true, collectionType));
        }
    }
    
    /**
     * Copies the stored fields into a new AppListInfo; the app id goes through String.valueOf and
     * ConvertUtils.parseInt with 0 given as the fallback value.
     */
    public AppListInfo toAppListInfo(CollectedEntity collectedEntity) {
        AppListInfo listInfo = new AppListInfo();
        listInfo.setId(ConvertUtils.parseInt(String.valueOf(collectedEntity.getAppid()), 0));
        listInfo.setName(collectedEntity.getAppname());
        listInfo.setIcon(collectedEntity.getIcon());
        listInfo.setDownloadUrl(collectedEntity.getDownadress());
        listInfo.setSizeName(collectedEntity.getContentlength());
        listInfo.setPackageName(collectedEntity.getApppackagename());
        listInfo.setSummary(collectedEntity.getBreif());
        listInfo.setDownloadCount(collectedEntity.getDownloadCount());
        return listInfo;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.bm_fragment_collection_list;
    }
    
    @Override
    public void showAppList(List<AppInfoEntity> entities) {
    
    }
    
    @Override
    public void showResult(DataObject data) {
    
    }
    
    /**
     * A non-null event switches the adapter between edit and normal mode using its isEdit flag.
     */
    @Subscribe
    public void onEditStateChecked(CollectionEditStateEvent collectionEditState) {
        if (collectionEditState != null) {
            adapter.setEditMode(collectionEditState.isEdit());
        }
    }
    
    /**
     * The task item is cast to AppInfo; progress reaches the adapter only when AppInfoCache
     * reports that app id as cached, and the return value is always 0.
     */
    @Override
    public int onDataEvent(final Object taskItem) {
        AppInfo item = (AppInfo) taskItem;
        if (AppInfoCache.isCached(item.getAppid())) {
            adapter.updateProgress(item);
        }
        return 0;
    }
    
    /**
     * On a download error the adapter reloads that item from the database, again only for app ids
     * AppInfoCache reports as cached.
     */
    @Override
    public void onErrorEvent(Object taskItem) {
        AppInfo item = (AppInfo) taskItem;
        if (AppInfoCache.isCached(item.getAppid())) {
            adapter.refreshItemFromDb(item);
        }
    }
    
    /**
     * Completion refreshes the row without the cache check the other two callbacks use.
     */
    @Override
    public void onCompleteEvent(Object taskItem) {
        AppInfo item = (AppInfo) taskItem;
        adapter.refreshItem(item);
    }
    
    /**
     * Selection and deletion are public so a holder of this fragment can call them; each is passed
     * straight to the adapter.
     */
    public void selectAll() {
        adapter.selectAll();
    }
    
    public void cancelSelectAll() {
        adapter.deselectAll();
    }
    
    public void deleteSelected() {
        adapter.deleteSelected();
    }
    
    /**
     * Returns false while the views are unbound; otherwise it checks the item count of the adapter
     * set on the list.
     */
    public boolean isEmpty() {
        if (mRecyclerView == null) return false;
        return mRecyclerView.getAdapter().getItemCount() == 0;
    }
    
    /**
     * Also false while unbound; it casts the list's adapter, which onViewCreated sets to a
     * BmCollectionRecyclerAdapter.
     */
    public boolean isAllSelected() {
        if (mRecyclerView == null) return false;
        return ((BmCollectionRecyclerAdapter) mRecyclerView.getAdapter()).isAllSelected();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
