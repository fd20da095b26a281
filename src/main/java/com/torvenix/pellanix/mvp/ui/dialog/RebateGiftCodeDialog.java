/*
 * Shows a title-less dialog listing rebate gift codes, each with a copy button, plus a confirm
 * button and a link to the rebate record screen. Instances come only from the static create
 * method, which passes the list to the private constructor. The constructor sets the content view
 * before setupList, so the view lookups find their views. A copy tap puts that row's card number
 * on the clipboard and shows a toast. The record link starts RebateActivity and then closes the
 * dialog.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.model.rebate.RebateGiftCodeBean;
import com.torvenix.pellanix.mvp.ui.activity.rebate.RebateActivity;
import com.torvenix.pellanix.mvp.ui.adapter.NoticeRebateAdapter;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class RebateGiftCodeDialog extends Dialog implements BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView recyclerView;
    private TextView confirmView;
    private TextView requestRecordView;
    private NoticeRebateAdapter adapter;
    private Context context;

    public static RebateGiftCodeDialog create(Context context, List<RebateGiftCodeBean> list) {
        return new RebateGiftCodeDialog(context, list);
    }

    private RebateGiftCodeDialog(Context context, List<RebateGiftCodeBean> list) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(context, R.layout.dialog_app_notice, null));
        setupList(list);
        bindClicks();
    }

    private void setupList(List<RebateGiftCodeBean> list) {
        recyclerView = findViewById(R.id.recycler_view);
        confirmView = findViewById(com.torvenix.welfare.R.id.tv_confirm);
        requestRecordView = findViewById(R.id.tv_request_record);
        // The adapter starts with no data and receives the list through setNewData before it is
        // attached.
        adapter = new NoticeRebateAdapter(null);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter.setNewData(list);
        recyclerView.setAdapter(adapter);
        // Row child clicks, such as the copy button, are routed to onItemChildClick.
        adapter.setOnItemChildClickListener(this);
    }

    private void bindClicks() {
        confirmView.setOnClickListener(this::onConfirmClick);
        requestRecordView.setOnClickListener(this::onRequestRecordClick);
    }

    private void onConfirmClick(View view) {
        dismiss();
    }

    private void onRequestRecordClick(View view) {
        // Opens the rebate record screen, then closes the dialog so it does not remain on top.
        context.startActivity(new Intent(context, RebateActivity.class));
        dismiss();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        // The bean for the clicked row is read by position before the switch on the clicked view.
        RebateGiftCodeBean bean = (RebateGiftCodeBean) adapter.getData().get(i);
        switch (view.getId()) {
            case R.id.tv_copy:
                ClipboardManager systemService = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the card number goes on the clipboard, under the label "text"; the toast
                // then confirms the copy.
                ClipData content = ClipData.newPlainText("text", bean.getCardNo());
                systemService.setPrimaryClip(content);
                ToastUtils.show(context, "复制成功~");
                break;
        }
    }
}
