/*
 * Renders each UnclaimedListBean as a row with an HTML-styled description, one action button and a
 * divider, and reports button taps to a single ItemActionListener. The library calls convert for
 * each row, which hands the cast item to bindView; bindView picks texts and colours from the
 * status and routes clicks through onReceiveClicked.
 */
package com.torvenix.welfare.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.welfare.R;
import com.torvenix.welfare.bean.UnclaimedListBean;

import java.util.List;

public class UnclaimedAdapter extends BaseQuickAdapter {

    private ItemActionListener listener;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The list must hold only UnclaimedListBean items; anything else throws ClassCastException
        // here.
        bindView(helper, (UnclaimedListBean) item);
    }

    public UnclaimedAdapter(@Nullable List data) {
        super(R.layout.item_unclaimed, data);
    }

    protected void bindView(BaseViewHolder helper, UnclaimedListBean data) {
        TextView descTv = helper.getView(R.id.tv_item_unclaimed_desc);
        // Date and description are joined with no separator, and the points follow in orange, e.g.
        // point 50 appends " 50积分".
        descTv.setText(Html.fromHtml(data.getDate()
                + data.getDesc() + "<font color=\"#FB9120\"> " + data.getPoint() + "积分</font>"));

        TextView btnTv = helper.getView(R.id.btn_item_unclaimed_receive);
        View decorationView = helper.getView(R.id.v_item_decoration);

        // Status 0 gets the orange 领取 button; any other status gets the grey 删除 button and lighter
        // text.
        if (data.getStatus() == 0) {
            btnTv.setText("领取");
            btnTv.setTextColor(Color.parseColor("#fff67b29"));
            descTv.setTextColor(Color.parseColor("#FF323232"));
        } else {
            btnTv.setText("删除");
            btnTv.setTextColor(Color.parseColor("#ff505050"));
            descTv.setTextColor(Color.parseColor("#FF909090"));
        }

        // The position is read at tap time, so it stays current after rows above shift.
        btnTv.setOnClickListener(view -> UnclaimedAdapter.this.onReceiveClicked(data, helper, view));

        // Only the last item hides its divider; recycled views get it back
        if (helper.getAdapterPosition() == getData().size() - 1) {
            decorationView.setVisibility(View.GONE);
        } else {
            decorationView.setVisibility(View.VISIBLE);
        }

    }

    private void onReceiveClicked(UnclaimedListBean data, BaseViewHolder helper, View view) {
        if (listener != null) {
            listener.onStatusAction(data.getStatus(), helper.getAdapterPosition());
        }
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public interface ItemActionListener {

        void onStatusAction(int status, int position);

    }

}
