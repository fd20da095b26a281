/*
 * Shows fuzzy-search suggestions in a RecyclerView and paints the first match of the current
 * keyword inside each suggestion name. setData swaps in a new list and keyword together and
 * redraws the whole list, so the keyword that colors a row is always the one passed with its list.
 * Row clicks go to the ItemClickListener registered beforehand, together with the row position.
 */
package com.torvenix.pellanix.mvp.ui.adapter.searchpage;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torvenix.pellanix.data.model.appinfo.FuzzySearchInfo;
import com.torvenix.pellanix.mvp.ui.callback.ItemClickListener;
import com.torvenix.pellanix.mvp.ui.viewholder.AutoTipsViewHolder;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class FuzzySearchAdapter extends RecyclerView.Adapter {
    private List<FuzzySearchInfo> data;
    private Context context;

    private ItemClickListener listener;

    /**
     * Substring to highlight; when it is empty or null, binding sets no name text at all.
     */
    private String keyword;


    public FuzzySearchAdapter(Context context) {
        this.context = context;
    }


    public void setData(List<FuzzySearchInfo> data,String keyword){
        this.data = data;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTipsViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTipsViewHolder((AutoTipsViewHolder) holder,position);
    }

    public AutoTipsViewHolder createTipsViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.item_hot_search_key, null);
        return new AutoTipsViewHolder(itemView);
    }

    public void bindTipsViewHolder(AutoTipsViewHolder holder, final int position) {
        // Rows with no list or a null entry get no name text, but they still get the click
        // listener below.
        if (data!=null && data.get(position)!=null){
            if(!TextUtils.isEmpty(keyword)){
                String name = getItem(position).getName();
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#0089FF"));
                SpannableStringBuilder style=new SpannableStringBuilder(name);
                // Finds only the first match and is case-sensitive; e.g. name "abcdcd" with
                // keyword "cd" gives 2, so the span covers indexes 2 to 4 (end exclusive) and the
                // second "cd" stays plain.
                int indexOf = name.indexOf(keyword);
                if(indexOf!=-1){
                    style.setSpan(span,indexOf,indexOf+keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.getHotSearchName().setText(style);
                }else {
                    // When the keyword does not occur in the name, the name is shown without any
                    // color span.
                    holder.getHotSearchName().setText(name);
                }

            }
        }

        // The listener must be registered before rows are bound, and the position it receives is
        // the one captured at bind time.
        if (listener !=null){
            holder.getClickContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v,position);
                }
            });
        }
    }




    @Override
    public int getItemCount() {
        return data ==null?0: data.size();
    }


    public FuzzySearchInfo getItem(int position){
        // Returns null when no list has been set; an index outside the list still throws from
        // List.get.
        return data ==null?null: data.get(position);
    }
}
