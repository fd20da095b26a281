/*
 * Presents a list of strings in a PopupWindow and reports the tapped row's index and text to an
 * ItemSelectListener. The constructor inflates the layout, finds the views, builds the adapter and
 * wires the listeners in that order. setupList needs the RecyclerView, and bindListeners needs
 * both the adapter and the empty-area view. Tapping a row or the empty area closes the popup, and
 * showWithHeight shows it below an anchor at a given height.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.mvp.ui.adapter.ItemSelectAdapter;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class ItemSelectPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private RecyclerView recyclerView;
    private ItemSelectAdapter adapter;
    private ItemSelectListener listener;
    private View emptyView;
    private List<String> items;

    public ItemSelectPopup(Context context, ItemSelectListener listener,List<String> items) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.items = items;

        View contentView = View.inflate(context, R.layout.app_size_screen_dialog, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches do not close the popup; the empty-area view inside the layout handles
        // that instead.
        setOutsideTouchable(false);

        initViews(contentView);
        setupList();
        bindListeners();
    }

    private void setupList() {
        adapter = new ItemSelectAdapter(items);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        emptyView.setOnClickListener(this::onEmptyClick);
        adapter.setOnItemClickListener(this::onItemSelected);
    }

    private void onEmptyClick(View view) {
        dismiss();
    }

    private void onItemSelected(BaseQuickAdapter adapter, View view, int i) {

        // A position beyond the current data is ignored, but the popup is dismissed either way.
        // For a valid row, the index is marked selected on the adapter before the listener is
        // told.
        if (adapter.getData().size() > i) {
            this.adapter.setSelectedPosition(i);
            listener.typeSelect(i,(String) adapter.getData().get(i));
        }
        dismiss();
    }


    public interface ItemSelectListener {
        /**
         * Receives the row index as type and the row's text as content.
         */
        void typeSelect(int type,String content);
    }

    private void initViews(View view) {
        emptyView = view.findViewById(R.id.view_empty);
        recyclerView = view.findViewById(R.id.rv_item_select);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            switch (view.getId()) {
                default:break;
            }
        }
        dismiss();
    }
    /**
     * Switches a text view between the selected and unselected text colour and background
     * resources.
     */
    private void updateTextStyle(boolean isSelected, TextView textView) {
        if (isSelected) {
            textView.setTextColor(context.getResources().getColor(com.torvenix.welfare.R.color.color_F67B29));
            textView.setBackgroundResource(R.drawable.shap_apk_size_selected);
        } else {
            textView.setTextColor(context.getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
            textView.setBackgroundResource(R.drawable.shap_apk_size_unselected);
        }
    }

    /**
     * 以指定高度显示在锚点视图下方
     *
     * @param view
     */
    public void showWithHeight(View view, int height) {
        // The height set here replaces the WRAP_CONTENT height from the constructor, for this show
        // and any later ones.
        setHeight(height);
        super.showAsDropDown(view);
    }
}
