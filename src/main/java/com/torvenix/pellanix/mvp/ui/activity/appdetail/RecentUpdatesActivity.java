/*
 * Lists a game's version history. initViews takes the list from the intent and shows it in a
 * RecyclerView with one row per version: its name, publish time and change text. The action bar
 * and the list are @BindView fields that RecentUpdatesActivity_ViewBinding assigns.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.pellanix.data.appdetails.AppVersionRecordsEntity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's version history handed over in the "versionRecords" extra: each version with its
 * date and what changed.
 */
public class RecentUpdatesActivity extends BamenActivity {

    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;

    @BindView(R.id.rv_recent_updates)
    RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recent_updates;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initViews() {
        actionBar.setMiddleTitleAndColor(getString(R.string.recent_updates), "#000000");
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(this::onBackClicked);
        // The extra must hold a List; the cast checks only that, so elements of another type fail
        // later, in convert.
        List<AppVersionRecordsEntity> records = (List<AppVersionRecordsEntity>) getIntent().getSerializableExtra("versionRecords");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BaseQuickAdapter<AppVersionRecordsEntity, BaseViewHolder>(R.layout.item_recent_update,
                records == null ? new ArrayList<>() : records) {
            @Override
            protected void convert(BaseViewHolder helper, AppVersionRecordsEntity item) {
                // Each row shows version, publish time and content exactly as stored, with no
                // formatting.
                helper.setText(R.id.tv_update_version, item.getVersion())
                        .setText(R.id.tv_update_time, item.getPublishTime())
                        .setText(R.id.tv_update_content, item.getContent());
            }
        });
    }

    /**
     * Target of the back button's method reference; it only closes the screen.
     */
    private void onBackClicked(View view) {
        finish();
    }
}
