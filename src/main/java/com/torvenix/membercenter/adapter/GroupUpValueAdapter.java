/*
 * Shows growth-value history rows, each with a name, a creation time and a signed amount. A custom
 * view holder finds its three text views once when it is created, and bindItem only assigns text
 * to them. The sign depends on the transaction flag.
 */
package com.torvenix.membercenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.membercenter.R;
import com.torvenix.membercenter.bean.GroupUpValueBean;

import java.util.List;

public class GroupUpValueAdapter extends BaseQuickAdapter<GroupUpValueBean, GroupUpValueAdapter.MyViewHolder> {

    private Context context;

    public GroupUpValueAdapter(List<GroupUpValueBean> list, Context context) {
        super(R.layout.group_value_item, list);
        this.context = context;
    }

    @Override
    protected void convert(MyViewHolder helper, GroupUpValueBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(MyViewHolder holder, GroupUpValueBean item) {
        holder.nameView.setText(item.getName());
        holder.timeView.setText(item.getCreateTime());
        // Only the exact flag "expenditure" gets a minus sign; every other flag, including null,
        // is shown as a gain, so a value of 30 with flag "income" reads "+30".
        if ("expenditure".equals(item.getTransFlag())) {
            holder.sumView.setText("-" + item.getVipValue());
        } else {
            holder.sumView.setText("+" + item.getVipValue());
        }
    }

    /**
     * Caches the three row views so that binding does not repeat findViewById for each item.
     */
    public class MyViewHolder extends BaseViewHolder {
        TextView timeView;
        TextView nameView;
        TextView sumView;
        public MyViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            nameView = itemView.findViewById(R.id.tv_name);
            sumView = itemView.findViewById(R.id.tv_sum);
        }

    }
}
