/*
 * A pinned header view that inflates an image, a title, a progress button and a checkbox into
 * itself. It exposes each child through a getter, so callers fill and wire the views directly. It
 * also implements the DownloadView interface.
 */
package com.torvenix.pellanix.mvp.ui.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torvenix.basecommonres.view.BmProgressButton;
import com.torvenix.downframework.android.model.DownloadView;
import com.torvenix.downframework.data.entity.AppInfo;
import com.xiaoheihe.gamebox.R;

//礼包自定义悬浮头部
public class GiftHeadItem extends LinearLayout implements DownloadView {
    /**
     * The four child views are assigned once in initView and are shared with callers through the
     * getters.
     */
    private ImageView headerImage;
    private TextView title;
    private BmProgressButton download;
    private CheckBox more;
    private Context context;

    /**
     * The one- and two-argument constructors pass null attributes and a zero default style down to
     * the three-argument constructor. Every path therefore reaches initView exactly once.
     */
    public GiftHeadItem(Context context) {
        this(context, null);
    }

    public GiftHeadItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftHeadItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated into this layout, so the getters return views that are children of this item.
        View inflate = inflate(context, R.layout.view_pined_header, this);
        headerImage = inflate.findViewById(R.id.view_pined_header_image);
        title = inflate.findViewById(R.id.view_pined_header_title);
        download = inflate.findViewById(R.id.view_pined_header_download);
        more = inflate.findViewById(R.id.view_pined_headler_more);
    }

    public ImageView getHeaderImage() {
        return headerImage;
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * Callers read and change the checked state and listeners on this CheckBox themselves.
     */
    public CheckBox getMore() {
        return more;
    }

    /**
     * Returns the progress button so the caller can drive it.
     */
    public BmProgressButton getDownload() {
        return download;
    }

    @Override
    public void setStatus2(int state) {

    }

    @Override
    public void bindAppInfo(AppInfo appInfo) {

    }

    @Override
    public void setOnButtonListener(OnClickListener onButtonListener) {

    }

    @Override
    public void setProgressBarVisibility(int visibility) {

    }
}
