/*
 * Reuses NewerWelfareActivity's reward display, then replaces the rv_quan_list adapter with a list
 * of one row per goods item.
 */
package com.torvenix.welfare.mvp.view.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvenix.welfare.R;
import com.torvenix.welfare.adapter.NewerWelfarePageAdapter;
import com.torvenix.welfare.bean.RewardInfoBean;

import java.util.ArrayList;

/**
 * Page for the second kind of new-user reward: the same claim flow as NewerWelfareActivity, with
 * the reward goods listed one per row with their description and count.
 */
public class NewerWelfareTwoActivity extends NewerWelfareActivity {

    @Override
    public void showRewardInfo(RewardInfoBean entity) {
        // A copy, because the coupon adapter of the parent page inserts its points item into the
        // list it is given.
        ArrayList<RewardInfoBean.GoodsInfosBean> goods = new ArrayList<>();
        // A null reward or goods list leaves the copy empty, so the list shows no rows.
        if (entity != null && entity.getGoodsInfos() != null) {
            goods.addAll(entity.getGoodsInfos());
        }
        // The parent runs first, so the adapter set after it is the one that stays.
        super.showRewardInfo(entity);
        RecyclerView list = findViewById(R.id.rv_quan_list);
        // Set on every call, each time a reward is shown.
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new NewerWelfarePageAdapter(goods, this));
    }
}
