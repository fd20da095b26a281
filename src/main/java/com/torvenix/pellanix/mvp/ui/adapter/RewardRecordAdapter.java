/*
 * Lists share rewards, one ShareRewardBean per row in layout_share_head_reward. Each row shows the
 * rewarded user's nickname, comment, points earned, reward date and avatar.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.download.ShareRewardBean;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class RewardRecordAdapter extends BaseQuickAdapter {

    public RewardRecordAdapter(@Nullable List data) {
        super(R.layout.layout_share_head_reward, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every list item must be a ShareRewardBean, or this cast throws ClassCastException.
        bindReward(helper, (ShareRewardBean) item);
    }

    /**
     * Empty or null texts are written as "", so recycled rows never show another entry's values.
     * The amount gets a "+" in front and 积分 after it, so an amount of 5 shows as +5积分.
     */
    protected void bindReward(BaseViewHolder helper, ShareRewardBean shareRewardBean) {
        //昵称
        helper.setText(R.id.tv_item_reward_name, TextUtils.isEmpty(shareRewardBean.getNickname()) ? "" : shareRewardBean.getNickname());
        //评论的内容 描述
        helper.setText(R.id.tv_item_reward_reply, TextUtils.isEmpty(shareRewardBean.getComment()) ? "" : shareRewardBean.getComment());
        //获得的积分
        helper.setText(R.id.tv_item_reward_bmbeans, "+" + shareRewardBean.getAmount() + "积分");
        //时间
        helper.setText(R.id.tv_item_reward_time, TextUtils.isEmpty(shareRewardBean.getRewardDateStr()) ? "" : shareRewardBean.getRewardDateStr());

        //用户的头像
        ImageView hpv_item_reward_headphoto = helper.getView(R.id.hv_item_reward_headphoto);
        // The avatar loads from getHeadUrl, with the color_f4f4f4 resource passed as the
        // placeholder.
        ImageLoaderFacade.loadUrlWithPlaceholder(mContext, shareRewardBean.getHeadUrl(), hpv_item_reward_headphoto, R.color.color_f4f4f4);
    }
}
