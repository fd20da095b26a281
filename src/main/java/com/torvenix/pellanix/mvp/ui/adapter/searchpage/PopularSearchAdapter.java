/*
 * Renders hot search words with their rank, leaving list storage and holder creation from the
 * popular_search_item layout to BaseQuickAdapter.
 */
package com.torvenix.pellanix.mvp.ui.adapter.searchpage;

import android.text.Html;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.appinfo.HotWordsInfo;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class PopularSearchAdapter extends BaseQuickAdapter<HotWordsInfo, BaseViewHolder> {

    public PopularSearchAdapter(@Nullable List<HotWordsInfo> data) {
        super(R.layout.popular_search_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotWordsInfo item) {
        bindHotWord(helper,item);
    }

    protected void bindHotWord(BaseViewHolder holder, HotWordsInfo item) {
        TextView labelText = holder.getView(R.id.tv_hot_words);

        // Rank is the item's index in the adapter list plus one, e.g. the third word shows 3;
        // indexOf matches by equals, so two equal items both get the first one's rank. The
        // formatted resource string is parsed as HTML.
        labelText.setText(Html.fromHtml(String.format(mContext.getString(R.string.bm_popular_search),
                String.valueOf(getData().indexOf(item) + 1), item.getWord())));
    }
}
