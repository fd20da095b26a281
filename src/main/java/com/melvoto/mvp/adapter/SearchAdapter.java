/*
 * Binds AtSearchEntity results into an alphabetized list with letter headers and keyword
 * highlighting. For each bound item, the code finds the item's index in the data and takes the
 * first character of its letters as a section code. The header is shown only if
 * findSectionPosition returns that same index. The app name is tinted at the first exact
 * occurrence of the keyword set through setKeyword, and the icon is loaded rounded.
 */
package com.melvoto.mvp.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvoto.R;
import com.melvoto.mvp.bean.AtSearchEntity;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<AtSearchEntity, BaseViewHolder> {
    /**
     * Null or empty means names are shown without tinting.
     */
    private String keyword;

    public SearchAdapter(List list) {
        super(R.layout.adapter_item_search, list);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, AtSearchEntity item) {
        bindSearchItem(helper,item);

    }

    protected void bindSearchItem(BaseViewHolder helper,AtSearchEntity entity){
        // indexOf returns the first equal element, so with duplicate entries a later duplicate
        // resolves to the earlier index.
        int position = mData.indexOf(entity);
        final int section = getSectionForPosition(position);
        // The letter header is shown only on the first item of its section
        if (position == findSectionPosition(section)) {
            helper.setGone(R.id.item_app_tag_llt, true)
                    .setText(R.id.item_app_tag, entity.getLetters());
        } else {
            helper.setGone(R.id.item_app_tag_llt, false);
        }
        helper.addOnClickListener(R.id.search_click);
        TextView item_app_name = helper.getView(R.id.item_app_name);
        // Every branch sets the text, so a recycled row never keeps an old span.
        if (!TextUtils.isEmpty(keyword)){
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_color));
            SpannableStringBuilder spannableString = new SpannableStringBuilder(entity.getAppName());
            int start = entity.getAppName().indexOf(keyword);
            if (start != -1){
                spannableString.setSpan(colorSpan,start,start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                item_app_name.setText(spannableString);
            }
            else {
                item_app_name.setText(entity.getAppName());
            }
        }
        else {
            item_app_name.setText(entity.getAppName());
        }
        ImageView item_app_icon = helper.getView(R.id.item_app_icon);
        ImageLoaderFacade.loadUrlRounded(mContext,entity.getIcon(),item_app_icon,10, R.color.color_f4f4f4);
    }

    /**
     * Returns the first char of letters as an int code; e.g., "B" gives 66. Letters must be
     * non-empty, or charAt throws StringIndexOutOfBoundsException. The code is also logged on each
     * call.
     */
    public int getSectionForPosition(int position) {
        Log.i("orion", "getSectionForPosition: c " + mData.get(position).getLetters().charAt(0));
        return mData.get(position).getLetters().charAt(0);
    }

    /**
     * Linear scan that returns the first data index whose upper-cased first letter equals section,
     * or -1 if none matches. E.g., with letters "A","A","B", section 65 returns 0, so position 1
     * gets no header.
     */
    public int findSectionPosition(int section) {
        for (int i = 0; i < getItemCount() - getHeaderLayoutCount(); i++) {
            String sortStr = mData.get(i).getLetters().toUpperCase();
            int firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

}
