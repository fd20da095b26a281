/*
 * Shows a topic's comments in a RecyclerView inside a SmartRefreshLayout whose pull-to-refresh and
 * load-more are both turned off, so the list never pages by gesture. newInstance stores the
 * details id in the arguments. onViewCreated sets up a vertical list and an adapter that starts
 * with no data. While the adapter holds no items, the inflated empty page carrying the no-comment
 * text is what shows.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torvenix.pellanix.mvp.ui.adapter.ThematicCommentAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.xiaoheihe.gamebox.R;

/**
 * 专题评论 fragment: 评论列表, 没有评论时显示空页面
 */
public class ThematicCommentFragment extends BamenFragment {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    public static ThematicCommentFragment newInstance(int detailsId) {
        ThematicCommentFragment fragment = new ThematicCommentFragment();
        Bundle args = new Bundle();
        // The id is kept under the "details_id" key, so any reader must use exactly this key.
        args.putInt("details_id", detailsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.thematic_comment_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passing null gives an adapter with no items, so the empty view set below shows at first.
        ThematicCommentAdapter adapter = new ThematicCommentAdapter(null);
        recyclerView.setAdapter(adapter);
        // Inflated against the list's parent so the parent's layout params apply, but not attached
        // (false), because the adapter places the view itself.
        View emptyView = getLayoutInflater().inflate(R.layout.loadsir_layout_empty, (ViewGroup) recyclerView.getParent(), false);
        ((TextView) emptyView.findViewById(R.id.id_tv_defaultPage_empty)).setText(R.string.news_thematic_no_comment);
        adapter.setEmptyView(emptyView);
    }
}
