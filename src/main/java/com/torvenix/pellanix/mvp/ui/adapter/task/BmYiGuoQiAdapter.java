/*
 * Lists expired cash coupons, each row showing an icon, title, validity, expiry text and usage
 * scope. The adapter itself is the click listener of every row. Binding stores the row position in
 * the item view's tag, and onClick reads that tag back and passes it to the registered
 * OnCouponClickListener. Each holder gets its views through ButterKnife when it is constructed.
 */
package com.torvenix.pellanix.mvp.ui.adapter.task;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.torvenix.pellanix.data.cashflow.CashCouponBean;
import com.torvenix.pellanix.util.ViewUtils;
import com.xiaoheihe.gamebox.R;

import java.util.List;

/**
 * 八门现金券已经过期页适配器
 */
public class BmYiGuoQiAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<CashCouponBean> data;
    private Context context;

    private boolean enabled = true;
    private OnCouponClickListener listener = null;


    public BmYiGuoQiAdapter(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }


    public void setData(List<CashCouponBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCouponViewHolder((BmYiGuoQiVH) holder, position);
    }

    public BmYiGuoQiVH createCouponViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout's own params are kept and
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.bm_cashcoupon_item,parent,false);
        BmYiGuoQiVH viewHolder = new BmYiGuoQiVH(itemView);
        // One listener serves all rows, and the only thing that tells rows apart is the tag set
        // during bind.
        itemView.setOnClickListener(BmYiGuoQiAdapter.this);
        ViewUtils.adaptView(itemView);
        return viewHolder;

    }

    public void bindCouponViewHolder(BmYiGuoQiVH holder, int position) {
        // The tag must be set before any click reaches onClick, which casts it to int; it is
        // rewritten on every bind, so a reused view reports its new position.
        holder.itemView.setTag(position);
        ImageLoaderFacade.loadUrl(context,data.get(position).getIcon(),holder.mBmIconType);//加载对应类型图片
        // Empty or null strings are shown as "", so each text view is cleared rather than keeping
        // a previous row's text.
        holder.mBmCashcouponTitle.setText(TextUtils.isEmpty(data.get(position).getName()) ? "" : data.get(position).getName());

        holder.mBmCashcouponTime.setText(TextUtils.isEmpty(data.get(position).getValidityStr()) ? "" : data.get(position).getValidityStr());
        holder.mBmCashcouponType.setText(TextUtils.isEmpty(data.get(position).getExpireStr()) ? "" : data.get(position).getExpireStr());
        holder.cashCouponScope.setText(TextUtils.isEmpty(data.get(position).getSuitScopeStr()) ? "" : data.get(position).getSuitScopeStr());
    }


    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // With no listener registered, clicks are dropped.
            listener.onCouponClick(v, (int) v.getTag());
        }

    }

    /**
     * Receives the clicked row view and the position read from its tag.
     */
    public interface OnCouponClickListener {
        void onCouponClick(View v, int position);
    }

    public void setOnCouponClickListener(OnCouponClickListener listener) {
        this.listener = listener;
    }


    //自定义ViewHolder
    static class BmYiGuoQiVH extends RecyclerView.ViewHolder {
        @BindView(R.id.bm_icon_type)
        ImageView mBmIconType;
        @BindView(R.id.bm_cashcoupon_title)
        TextView mBmCashcouponTitle;
        @BindView(R.id.bm_cashcoupon_time)
        TextView mBmCashcouponTime;
        @BindView(R.id.bm_cashcoupon_type)
        TextView mBmCashcouponType;
        @BindView(R.id.bm_cashcoupon_scope)
        TextView cashCouponScope;

        public BmYiGuoQiVH(View view) {
            super(view);
            // Binding in the constructor means the fields are filled before bindCouponViewHolder
            // runs.
            ButterKnife.bind(this, view);
        }
    }
}
