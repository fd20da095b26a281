package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.torvenix.pellanix.data.model.course.RedPointEvent;
import com.torvenix.pellanix.data.model.mine.MyMenuItem;
import com.torvenix.pellanix.data.model.mine.MyMenuSection;
import com.torvenix.pellanix.data.model.task.RedPointInfo;
import com.xiaoheihe.gamebox.R;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BmMyMenuSectionQuickAdapter extends BaseSectionQuickAdapter {
    private HashMap<String, Integer> redPointStatusMap;
    public static int defaultReadStatus = 1;  //默认 已读状态
    public static int redPointStatus = 0;

    //位置为2的item的view
    private View topItemView;

    private Context context;
    private boolean redPointShown = false;      //是否显示过小红点
    private List sectionData;



    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem(baseViewHolder, (MyMenuSection) o);
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, SectionEntity sectionEntity) {
        bindHeader(baseViewHolder, (MyMenuSection) sectionEntity);
    }


    public BmMyMenuSectionQuickAdapter(Context context, int res, int res_head, List sectionData) {
        super(res, res_head, sectionData);
        this.context = context;
        this.sectionData = sectionData;
    }

    public View getTopItemView() {
        return topItemView;
    }

    //子类可通过实现此方法为SectionEntity.header绑定UI数据
    protected void bindHeader(BaseViewHolder holder, MyMenuSection item) {
        if (item == null) return;
        holder.setText(R.id.tv_section_header, item.header);
        holder.setVisible(R.id.tv_section_header_more, item.isMore());
    }

    @Override
    public void setNewData(@Nullable List list) {
        this.sectionData = list;
        super.setNewData(list);
    }

    //子类可通过实现此方法为数据的SectionEntity.t绑定UI数据
    protected void bindItem(BaseViewHolder holder, MyMenuSection item) {
        MyMenuItem data = item.t;
        if (null == data) return;
        loadMenuIcon(context, holder, data);
        holder.setText(R.id.tv, data.getName());
        if (!TextUtils.isEmpty(data.getCode()) && redPointStatusMap != null) {
            int readStatus = 1;
            try {
                readStatus = redPointStatusMap.get(data.getCode());
            } catch (NullPointerException e) {

            }
            if (readStatus == redPointStatus) {
                holder.setVisible(R.id.iv_managerHasRedPoint, true);

                if (!redPointShown) {
                    SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
                    systemUserCache.unReadReplyStatus = true;
                    SystemUserCache.saveUserCache(systemUserCache);
                    EventBus.getDefault().post(new RedPointEvent(true, -1));
                    redPointShown = true;
                }

            } else {
                holder.setVisible(R.id.iv_managerHasRedPoint, false);
            }

        }
        int position = holder.getAdapterPosition();
        if (position == 2) {
            topItemView = holder.itemView;
        }

        if (holder.getPosition() == sectionData.size() - 1) {
            refreshRedPointState();
        }

    }
    private void loadMenuIcon(Context context, BaseViewHolder holder, MyMenuItem data) {
        if(context == null) return;
        if (null == data.getIcon()) {
            if (context.getString(R.string.beans_center).equals(data.getName())) {
                ImageLoaderFacade.loadResource(context, R.drawable.ic_menu_bean, (ImageView) holder.getView(R.id.iv));
            } else if (context.getString(R.string.buy_card).equals(data.getName())) {
                ImageLoaderFacade.loadResource(context, R.drawable.ic_menu_card, (ImageView) holder.getView(R.id.iv));
            } else if (context.getString(R.string.bamen_mall).equals(data.getName())) {
                ImageLoaderFacade.loadResource(context, R.drawable.ic_menu_mall, (ImageView) holder.getView(R.id.iv));
            } else if (context.getString(R.string.vip_privilege).equals(data.getName())) {
                ImageLoaderFacade.loadResource(context, R.drawable.ic_menu_vip, (ImageView) holder.getView(R.id.iv));
            } else if (context.getString(R.string.recharge_rebate).equals(data.getName())) {
                ImageLoaderFacade.loadResource(context, R.drawable.ic_menu_recharge, (ImageView) holder.getView(R.id.iv));
            } else if (context.getString(R.string.invitation).equals(data.getName())) {
                ImageLoaderFacade.loadResource(context, R.drawable.ic_menu_friends, (ImageView) holder.getView(R.id.iv));
            } else if (context.getString(R.string.promotion).equals(data.getName())) {
                ImageLoaderFacade.loadResource(context, R.drawable.ic_menu_promotion, (ImageView) holder.getView(R.id.iv));
            } else if (context.getString(R.string.my_game).equals(data.getName())) {
                ImageLoaderFacade.loadResource(context, R.drawable.ic_menu_game, (ImageView) holder.getView(R.id.iv));
            } else if (context.getString(R.string.my_bill).equals(data.getName())) {
                ImageLoaderFacade.loadResource(context, R.drawable.ic_menu_bill, (ImageView) holder.getView(R.id.iv));
            } else if (context.getString(R.string.my_forum).equals(data.getName())) {
                ImageLoaderFacade.loadResource(context, R.drawable.ic_menu_forum, (ImageView) holder.getView(R.id.iv));
            } else if (context.getString(R.string.contact_us).equals(data.getName())) {
                ImageLoaderFacade.loadResource(context, R.drawable.ic_menu_contact_us, (ImageView) holder.getView(R.id.iv));
            } else if (context.getString(R.string.feedback).equals(data.getName())) {
                ImageLoaderFacade.loadResource(context, R.drawable.ic_menu_feedback, (ImageView) holder.getView(R.id.iv));
            } else {
                ImageLoaderFacade.loadResource(context, R.color.color_f4f4f4, (ImageView) holder.getView(R.id.iv));
            }
        } else {
            ImageLoaderFacade.loadUrl(context, data.getIcon(), (ImageView) holder.getView(R.id.iv));
        }
    }

    public void updateRedPoints(List<RedPointInfo> redPointInfoList) {
        redPointShown = false;
        if (redPointInfoList != null) {
            if (redPointStatusMap == null)
                redPointStatusMap = new HashMap<String, Integer>();
            redPointStatusMap.clear();
            for (RedPointInfo entity : redPointInfoList) {
                redPointStatusMap.put(entity.getCode(), entity.getReadStatus());
            }
           notifyDataSetChanged();
        }
    }

    public boolean hasRedPoint(int position) {
        int readStatus = defaultReadStatus;
        try {
            readStatus = redPointStatusMap.get(((MyMenuSection) getData().get(position)).t.getCode());
        } catch (NullPointerException e) {

        }
        return readStatus == redPointStatus;
    }

    public void refreshRedPointState() {
        for (int i = 0; i < getData().size(); i++) {
            try {
                int readStatus = redPointStatusMap.get(((MyMenuSection) getData().get(i)).t.getCode());
                if (readStatus == redPointStatus) {
                    SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
                    systemUserCache.unReadReplyStatus = true;
                    SystemUserCache.saveUserCache(systemUserCache);
                    return;
                }
            } catch (Exception e) {

            }
        }
        SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
        systemUserCache.unReadReplyStatus = false;
        SystemUserCache.saveUserCache(systemUserCache);
    }

    public void clearRedPoint(int position) {
        try {
            redPointStatusMap.put(((MyMenuSection) getData().get(position)).t.getCode(), defaultReadStatus);

        } catch (NullPointerException e) {

        }
        boolean hasRedPoint = false;
        for (String key : redPointStatusMap.keySet()) {
            if (redPointStatusMap.get(key) == redPointStatus) {
                hasRedPoint = true;
            }
        }
        if (!hasRedPoint) {
            SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
            systemUserCache.unReadReplyStatus = false;
            SystemUserCache.saveUserCache(systemUserCache);
            EventBus.getDefault().post(new RedPointEvent(true, -1));

        }
        notifyDataSetChanged();


    }


}
