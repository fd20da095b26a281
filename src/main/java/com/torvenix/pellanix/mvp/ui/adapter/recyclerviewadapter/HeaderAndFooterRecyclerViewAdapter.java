/*
 * Wraps another adapter and adds fixed header views before its rows and footer views after them.
 * Every position is shifted by the number of headers. Header and footer view types are reserved
 * near Integer.MIN_VALUE, each offset by its list index, and onCreateViewHolder maps such a type
 * back to its stored view. Other view types, and all binds, go to the inner adapter with the
 * header count subtracted. An observer on the inner adapter forwards its change notifications with
 * the same shift.
 */
package com.torvenix.pellanix.mvp.ui.adapter.recyclerviewadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and shows header views above its rows and footer views below them;
 * positions of the inner adapter are shifted by the number of headers.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types count up from MIN_VALUE and footer types from MIN_VALUE + 1000, so up to 1000
     * headers keep distinct types; the inner adapter's own types must stay outside both ranges.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        // Registered once here and never unregistered, so inner changes keep reaching this wrapper
        // for as long as both exist.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                // E.g. with 2 headers, an inner change at 0 becomes a change at position 2.
                notifyItemRangeChanged(start + headers.size(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headers.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headers.size(), count);
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public void removeView(View view) {
        // Headers are searched first; footers only when the view was not a header.
        if (headers.remove(view) || footers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public View getHeaderView() {
        // Returns only the first header, or null when there are none.
        return headers.isEmpty() ? null : headers.get(0);
    }

    public View getFooterView() {
        return footers.isEmpty() ? null : footers.get(0);
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public int getFooterViewsCount() {
        return footers.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + innerAdapter.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int inner = innerAdapter.getItemCount();
        if (position < headers.size()) {
            // E.g. 2 headers and 5 inner rows: positions 0 and 1 are headers, 2 to 6 are inner
            // rows 0 to 4, and 7 is the first footer with type TYPE_FOOTER + 0.
            return TYPE_HEADER + position;
        }
        if (position >= headers.size() + inner) {
            return TYPE_FOOTER + position - headers.size() - inner;
        }
        return innerAdapter.getItemViewType(position - headers.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            // The stored view itself becomes the item view, so each header or footer view serves a
            // single holder.
            return new FixedViewHolder(headers.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            return new FixedViewHolder(footers.get(viewType - TYPE_FOOTER));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int index = position - headers.size();
        // Header and footer holders fall outside this range and are never bound; their views show
        // as they were added.
        if (index >= 0 && index < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, index);
        }
    }

    private static final class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
