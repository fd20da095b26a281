/*
 * A dialog showing a four-column grid of default avatar URLs. Tapping a cell passes that cell's
 * URL to the registered listener, if there is one, and then dismisses the dialog. The list is
 * given at construction and set on a HeadIconAdapter after the views are bound.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.mvp.ui.adapter.HeadIconAdapter;
import com.torvenix.downframework.dialog.BaseDialog;
import com.xiaoheihe.gamebox.R;

import java.util.List;

/**
 * 默认头像选择
 */
public class HeadIconSelectorDialog extends BaseDialog implements BaseQuickAdapter.OnItemClickListener {
    
    @BindView(R.id.id_tv_dialog_headIconSelector_title)
    TextView titleTv;
    
    @BindView(R.id.id_rv_dialog_headIconSelector_headIconContainer)
    RecyclerView containerRecycler;
    
    Unbinder unbinder;
    
    OnIconSelectedListener listener;
    private HeadIconAdapter adapter;
    
    public HeadIconSelectorDialog(Context context, List<String> data) {
        super(context);
        View contentView = View.inflate(context, R.layout.dialog_head_icon_selector, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        setupRecycler(data);
    }
    
    private void setupRecycler(List<String> data) {
        // Uses the context field set by the base dialog and lays the icons out in four columns.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 4);
        // The adapter starts with no data and receives the list through setNewData.
        adapter = new HeadIconAdapter(null);
        adapter.setNewData(data);
        containerRecycler.setLayoutManager(layoutManager);
        containerRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
    
    public void setOnIconSelectedListener(OnIconSelectedListener listener) {
        // A null listener is ignored, so it cannot clear one already set.
        if (listener != null) {
            this.listener = listener;
        }
    }
    
    
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (this.listener != null) {
            // Reads the URL from this dialog's own adapter at the tapped position; the adapter
            // parameter refers to the same instance.
            this.listener.onIconSelected((String) this.adapter.getData().get(position));
        }
        // The dialog closes after every tap, even when no listener is set.
        dismiss();
    }
    
    public interface OnIconSelectedListener {
        void onIconSelected(String url);
    }
}
