/*
 * Shows points-detail rows with a transaction name, a creation time and a signed amount. A custom
 * holder looks up its text views once, and bindItem fills them from each bean. The sign rule is
 * the mirror of the growth-value list.
 */
package com.torvenix.membercenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.membercenter.R;
import com.torvenix.membercenter.bean.IntegralDetailListBean;

import java.util.List;

public class IntegralDetailListAdapter extends BaseQuickAdapter<IntegralDetailListBean, IntegralDetailListAdapter.MyViewHolder> {

    private Context context;

    public IntegralDetailListAdapter(List<IntegralDetailListBean> list, Context context) {
        super(R.layout.integral_detail_item, list);
        this.context = context;
    }

    @Override
    protected void convert(MyViewHolder helper, IntegralDetailListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(MyViewHolder holder, IntegralDetailListBean item) {
        holder.typeView.setText(item.getTransName());
        holder.timeView.setText(item.getCreateTime());
        // Only the exact flag "income" gets a plus sign; any other flag, null included, is shown
        // as a deduction, so an amount of 50 with flag "use" reads "-50".
        if ("income".equals(item.getTransFlag())){
            holder.sumView.setText("+"+item.getAmount());
        }else {
            holder.sumView.setText("-"+item.getAmount());
        }
    }

    /**
     * Holds the row's type, time and amount views, found once at creation so binding only sets
     * text.
     */
    public class MyViewHolder extends BaseViewHolder {
        TextView typeView;
        TextView timeView;
        TextView sumView;
        public MyViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tv_type);
            timeView = itemView.findViewById(R.id.tv_time);
            sumView = itemView.findViewById(R.id.tv_sum);
        }

    }
}
