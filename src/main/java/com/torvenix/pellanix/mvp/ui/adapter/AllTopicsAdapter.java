/*
 * Renders TopicDetailsEntity items as cards with a title, description, background image and a row
 * of TopicsGameItem views, one per entry in the topic's sub list. bindTopic gives FlowViewFiller
 * the count and view class name, and the filler calls bindGameItem back for each position. A click
 * on a game view logs an analytics event tagged with pageName, then follows the app's jump URL
 * through DeepLinkRouter.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.utils.FlowViewFiller;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.appdetails.TopicDetailsEntity;
import com.torvenix.pellanix.mvp.ui.view.item.appdetail.TopicsGameItem;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class AllTopicsAdapter extends BaseQuickAdapter {

    /**
     * One filler is shared by every row of this adapter.
     */
    private FlowViewFiller itemHelper = new FlowViewFiller();
    /**
     * Prefix of the analytics event name; if setPageName is never called, the name starts with
     * "null".
     */
    private String pageName;

    public AllTopicsAdapter(@Nullable List data) {
        super(R.layout.all_topics_item, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
        bindTopic(helper, (TopicDetailsEntity)item);
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    protected void bindTopic(com.chad.library.adapter.base.BaseViewHolder helper, TopicDetailsEntity item) {
        helper.setText(R.id.topics_title,item.getName());
        helper.setText(R.id.topics_content,item.getDescribe());
        ImageLoaderFacade.loadUrl(mContext,item.getBackgroundUrl(),(ImageView)helper.getView(R.id.topics_bg));
        LinearLayout container = helper.getView(R.id.linear_add_game);
        // A null sub list counts as zero games. The class name string must name TopicsGameItem,
        // because bindGameItem casts each view to it.
        itemHelper.fillViews(mContext, container, item.getSubList() != null ?
                item.getSubList().size() : 0, "com.torvenix.pellanix.mvp.ui.view.item.appdetail.TopicsGameItem", (view, pos, isRecycle) -> {
            bindGameItem(item, view, pos, isRecycle);
        });
    }

    private void bindGameItem(TopicDetailsEntity item, View view, int pos, boolean isRecycle) {
        TopicsGameItem topicsGameItem = (TopicsGameItem) view;
        // Entries without an app get empty name and icon strings; corner marks are passed on as
        // they are.
        topicsGameItem.setTopicsGameName(item.getSubList().get(pos).getApp() !=
                null ? item.getSubList().get(pos).getApp().getName() : "");
        topicsGameItem.setTopicsGameIcon(item.getSubList().get(pos).getApp() !=
                null ? item.getSubList().get(pos).getApp().getIcon() : "");
        topicsGameItem.setTagGameIcon(item.getSubList().get(pos).getAppCornerMarks());
        // The listener captures item and pos at bind time, so only a rebind updates what a
        // recycled view opens.
        topicsGameItem.setOnClickListener(view1 -> {
            onGameItemClick(item, pos, view1);
        });
    }

    private void onGameItemClick(TopicDetailsEntity item, int pos, View view1) {
        // Entries without an app ignore clicks; otherwise the event is logged first, then
        // navigation runs with the app id as a string.
        if(item.getSubList().get(pos).getApp() != null){
            TCAgent.onEvent(mContext,  pageName +"-进应用详情",
                    item.getSubList().get(pos).getApp().getName());
            DeepLinkRouter.navigateDeepLink(mContext,
                    item.getSubList().get(pos).getApp().getJumpUrl(),
                            String.valueOf(item.getSubList().get(pos).getApp().getId()));
        }
    }
}
