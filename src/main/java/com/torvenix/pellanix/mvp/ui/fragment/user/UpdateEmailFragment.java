/*
 * A BamenFragment with no fields, views or handlers. Its factory attaches an empty argument
 * Bundle, and getLayoutId returns 0.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.os.Bundle;

import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;

/**
 * 说  明:换绑邮箱界面
 */
public class UpdateEmailFragment extends BamenFragment {
    

    public UpdateEmailFragment() {
        // Required empty public constructor
    }
    
    /**
     * Attaching a Bundle, even an empty one, means getArguments() is non-null for instances built
     * here.
     */
    public static UpdateEmailFragment newInstance() {
        Bundle args = new Bundle();
        UpdateEmailFragment fragment = new UpdateEmailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
