/*
 * Shows a title-less dialog that lists gift codes in a vertical RecyclerView, with a confirm
 * button that closes it. The constructor sets the content view before calling initViews, because
 * the view lookups need that content in place.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvenix.pellanix.mvp.ui.adapter.GiftCodeListAdapter;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class GiftCodeDialog extends Dialog {

    private Context context;
    private View contentView;
    private TextView titleView;
    private TextView sureView;
    private RecyclerView recyclerView;
    private GiftCodeListAdapter adapter;
    private List<String> codes;

    public GiftCodeDialog(@NonNull Context context, List<String> codes) {
        super(context);
        this.context = context;
        this.codes = codes;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = View.inflate(context, R.layout.dialog_see_gift_codes, null);
        setContentView(contentView);
        initViews();
    }

    private void initViews() {
        // Touching outside the dialog also closes it, besides the confirm button.
        setCanceledOnTouchOutside(true);
        titleView = findViewById(com.torvenix.welfare.R.id.tv_title);
        sureView = findViewById(R.id.tv_sure);
        recyclerView = findViewById(R.id.rv_gift_codes);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The codes list passed to the constructor goes straight to the adapter.
        adapter = new GiftCodeListAdapter(codes);
        recyclerView.setAdapter(adapter);
        sureView.setOnClickListener(this::onSureClick);
    }

    private void onSureClick(View view) {
        dismiss();
    }


}
