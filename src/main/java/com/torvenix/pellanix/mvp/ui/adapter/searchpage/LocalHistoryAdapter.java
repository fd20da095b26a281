/*
 * Lists saved search strings in a RecyclerView, one string per row. setData replaces the list and
 * refreshes every row. Each bind writes the string into the row and, if a listener is registered,
 * forwards clicks with that row's position. getItemCount reports zero until a list is supplied.
 */
package com.torvenix.pellanix.mvp.ui.adapter.searchpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torvenix.pellanix.mvp.ui.callback.ItemClickListener;
import com.torvenix.pellanix.mvp.ui.viewholder.LocalHistoryViewHolder;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class LocalHistoryAdapter extends RecyclerView.Adapter {
    private List<String> data;
    private Context context;

    private ItemClickListener listener;


    public LocalHistoryAdapter(Context context) {
        this.context = context;
    }


    public void setData(List<String> data){
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHistoryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHistoryViewHolder((LocalHistoryViewHolder) holder,position);
    }

    public LocalHistoryViewHolder createHistoryViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.item_local_history, null);
        return new LocalHistoryViewHolder(itemView);
    }

    public void bindHistoryViewHolder(LocalHistoryViewHolder holder, final int position) {
        // A null entry leaves the row's text as it was, but the row still gets the click listener
        // below.
        if (data!=null && data.get(position)!=null){
            holder.getLocalHistoryName().setText(data.get(position));
        }

        // The listener is attached at bind time with the position captured then, so it must be
        // registered before rows are bound for their clicks to be reported.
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


}
