/*
 * Binds the Plus membership card choices, one row per card type, with a period label, a tag shown
 * only for the yearly card, an optional recommendation note and a two-part price. The selected row
 * is tracked by an index the caller reads and sets; each bind compares it with the row's layout
 * position to switch the check flag and background. The price is one styled string holding the
 * discounted price and a struck-through original price.
 */
package com.torvenix.membercenter.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.membercenter.R;
import com.torvenix.membercenter.bean.PlusCardTypeBean;

import java.util.List;

public class PlusMemberTypeAdapter extends BaseQuickAdapter<PlusCardTypeBean, BaseViewHolder> {
    /**
     * Index of the highlighted card, defaulting to the first; changing it does not redraw rows
     * until the adapter is notified.
     */
    private int selectedPosition = 0;

    public PlusMemberTypeAdapter(@Nullable List<PlusCardTypeBean> data) {
        super(R.layout.item_plus_member_type, data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder holder, PlusCardTypeBean item) {
        bindCardType(holder, item);
    }

    protected void bindCardType(BaseViewHolder holder, PlusCardTypeBean item) {
        // Card types 2, 3 and 4 map to month, quarter and year labels; any other type gets an
        // empty label and no tag.
        switch (item.getCardType()) {
            case 2:
                holder.setText(R.id.tv_plus_cart_text, "月卡");
                // In this adapter library the boolean passed to setGone is true to show the view
                // and false to set it GONE.
                holder.setGone(R.id.tv_year_cart_tag,false);
                break;
            case 3:
                holder.setText(R.id.tv_plus_cart_text, "季卡");
                holder.setGone(R.id.tv_year_cart_tag,false);
                break;
            case 4:
                holder.setText(R.id.tv_plus_cart_text, "年卡");
                holder.setGone(R.id.tv_year_cart_tag,true);
                break;
            default:
                holder.setText(R.id.tv_plus_cart_text, "");
                holder.setGone(R.id.tv_year_cart_tag,false);
                break;
        }
        // The selected row shows the check flag and the selected background; every other row is
        // explicitly reset, because holders are reused between rows.
        if (selectedPosition == holder.getLayoutPosition()) {
            holder.setGone(R.id.iv_card_select_flag, true);
            holder.setBackgroundRes(R.id.rl_plus_item, R.drawable.bg_plus_member_item_select);
        } else {
            holder.setGone(R.id.iv_card_select_flag, false);
            holder.setBackgroundRes(R.id.rl_plus_item, R.drawable.bg_plus_member_item_unselect);
        }
        // The recommendation note is visible only when the remark has text, so a null or empty
        // remark hides it.
        if (!TextUtils.isEmpty(item.getRemark())){
            holder.setText(R.id.tv_recommend_type,item.getRemark());
            holder.setGone(R.id.tv_recommend_type,true);
        }else {
            holder.setGone(R.id.tv_recommend_type,false);
        }

        TextView priceView = (TextView) holder.getView(R.id.tv_cart_price);
        priceView.setText(buildPriceText(item.getDiscountPriceStr(),item.getPriceStr()));
    }

    /**
     * Formats "￥discount ￥original"; null or empty prices become empty strings so the span offsets
     * below can use their lengths.
     */
    private SpannableString buildPriceText(String discountPrice, String salePrice) {
        if (TextUtils.isEmpty(discountPrice)){
            discountPrice = "";
        }
        if (TextUtils.isEmpty(salePrice)){
            salePrice = "";
        }
        String priceText = String.format("\uffe5%s \uffe5%s",discountPrice,salePrice);
        SpannableString realText = new SpannableString(priceText);
        // For discount "19.9" and original "30" the text is "￥19.9 ￥30": indices 0 to 5 get the
        // accent color, index 0 is 14sp and 1 to 5 are 24sp bold, and the original price with its
        // symbol, indices 6 to 9, is gray, 12sp and struck through.
        realText.setSpan(new ForegroundColorSpan(Color.parseColor("#A17458")),0,String.valueOf(discountPrice).length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        realText.setSpan(new ForegroundColorSpan(Color.parseColor("#909090")),String.valueOf(discountPrice).length()+2,String.valueOf(discountPrice).length()+3+String.valueOf(salePrice).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        realText.setSpan(new StrikethroughSpan(),String.valueOf(discountPrice).length()+2,String.valueOf(discountPrice).length()+3+String.valueOf(salePrice).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        realText.setSpan(new AbsoluteSizeSpan(14,true),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        realText.setSpan(new AbsoluteSizeSpan(24,true),1,String.valueOf(discountPrice).length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        realText.setSpan(new StyleSpan(Typeface.BOLD),1,String.valueOf(discountPrice).length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        realText.setSpan(new AbsoluteSizeSpan(12,true),String.valueOf(discountPrice).length()+2,String.valueOf(discountPrice).length()+3+String.valueOf(salePrice).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return realText;
    }
}
