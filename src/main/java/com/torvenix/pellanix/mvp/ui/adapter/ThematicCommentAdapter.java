/*
 * Binds plain String items into comment_item rows. convert casts each item to String and passes it
 * to bindComment, a protected hook that subclasses can override.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class ThematicCommentAdapter extends BaseQuickAdapter {
    public ThematicCommentAdapter(@Nullable List data) {
        super(R.layout.comment_item, data);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Any item that is not a String fails here with ClassCastException.
        bindComment(helper, (String) item);
    }
    
    /**
     * 绑定数据
     *
     * @param helper
     * @param commentPsotBean
     */
    protected void bindComment(BaseViewHolder helper, String commentPsotBean) {
    
    }
    
}
