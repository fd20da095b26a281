/*
 * Binds GameEntity rows into add_game_item views, showing each game's name, a recharge summary and
 * a conditional marker. The name is first set as plain text. When a keyword has been set through
 * setKeyword, the name is then replaced by a copy whose first matching substring is tinted with
 * the main color. The keyword is adapter-wide state, so it applies to every row bound after it is
 * set.
 */
package com.melvoto.mvp.adapter;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvoto.R;
import com.melvoto.mvp.bean.GameEntity;
import com.melvoto.utils.AmountFormat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddGameAdapter extends BaseQuickAdapter<GameEntity, BaseViewHolder> {
    /**
     * Search term used for highlighting; null or empty leaves the plain name from the first
     * setText in place.
     */
    private String keyword;

    public AddGameAdapter(@Nullable List<GameEntity> data) {
        super(R.layout.add_game_item, data);
    }

    /**
     * Only rows bound after this call use the new keyword; visible rows keep their old text until
     * they are rebound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert( BaseViewHolder helper, GameEntity item) {
        bindGameItem(helper,item);
    }

    protected void bindGameItem(BaseViewHolder helper, GameEntity item){
        TextView tv_game_name = (TextView) helper.getView(R.id.tv_game_name);
        tv_game_name.setText(item.getGameName());
        // The two formatted totals fill the placeholders of the game_cumulative_recharge string,
        // and the result is parsed as HTML so markup in that resource is rendered.
        helper.setText(R.id.tv_game_recharge,Html.fromHtml(String.format(mContext.getString(R.string.game_cumulative_recharge),
                AmountFormat.formatCentsTwoDecimals(item.getTotalRecharge()),
                AmountFormat.formatCentsTwoDecimals(item.getUserRecharge()))));
        // setGone with false hides item_xiajia, so it is hidden only when state is 2 and showHide
        // is 1 and shown for every other combination.
        helper.setGone(R.id.item_xiajia,item.getState() == 2 && item.getShowHide() == 1? false : true);

        if (!TextUtils.isEmpty(keyword)){
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_color));
            SpannableStringBuilder spannableString = new SpannableStringBuilder(item.getGameName());
            // Case-sensitive search for the first occurrence only; e.g., name "Star Quest" with
            // keyword "Quest" gives start 5, and the span covers 5 to 10.
            int start = item.getGameName().indexOf(keyword);
            if (start != -1){
                spannableString.setSpan(colorSpan,start,start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_game_name.setText(spannableString);
            }
            else {
                tv_game_name.setText(item.getGameName());
            }
        }
    }
}
