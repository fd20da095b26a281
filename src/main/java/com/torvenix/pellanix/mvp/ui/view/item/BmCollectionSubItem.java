/*
 * Custom LinearLayout row for a collection list that inflates its layout into itself and shows an
 * app's icon, name, download count, size, intro and tags, plus a progress button, a checkbox and
 * an inline progress area. Each constructor calls initViews, which caches the child views that the
 * setters and the DownloadView callbacks later update. A caller fills the row through the setters,
 * can swap the info area for the progress area with showDownProgress and showAppInfo, and reads
 * selection state through getCheckBox. Most string setters skip null or empty input and keep what
 * the view already shows.
 */
package com.torvenix.pellanix.mvp.ui.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.download.AppTag;
import com.torvenix.pellanix.util.ViewUtils;
import com.torvenix.basecommonres.view.BmProgressButton;
import com.torvenix.downframework.android.model.DownloadView;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.util.StorageUtils;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class BmCollectionSubItem extends LinearLayout implements DownloadView {
    private ImageView appIcon;
    private TextView appName;
    private TextView appDownCount;
    private TextView appSize;
    private TextView appIntro;
    private LinearLayout tagsContainer;
    private View subItemDivider;
    private BmProgressButton subDownBtn;
    private CheckBox checkBox;

    public BmCollectionSubItem(Context context) {
        super(context);
        initViews();
    }


    public BmCollectionSubItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BmCollectionSubItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates with this view as the root, so the layout's children attach to this LinearLayout
     * and findViewById on this view finds them. The fields declared further down are assigned here
     * too.
     */
    private void initViews() {

        View view = inflate(getContext(), R.layout.bm_item_collection, this);
        appIcon = (ImageView) view.findViewById(R.id.id_iv_item_app_icon);
        appName = (TextView) findViewById(R.id.id_tv_item_app_name);
        appDownCount = (TextView) findViewById(R.id.id_tv_item_app_download_num);
        appSize = (TextView) findViewById(R.id.id_tv_item_app_size);
        appIntro = (TextView) findViewById(R.id.id_tv_item_app_content);
        subDownBtn = (BmProgressButton) findViewById(R.id.id_bpb_item_down);
        tagsContainer = (LinearLayout) findViewById(R.id.id_ll_item_app_flag_container);
        subItemDivider = findViewById(R.id.id_v_all_recylerviewDivider);
        checkBox = (CheckBox) findViewById(R.id.id_item_check_box);

        downProgressContainer = (LinearLayout) findViewById(R.id.id_ll_subItem4_downProgress_container);
        currentSizeTv = (TextView) findViewById(R.id.id_tv_subItem4_currentSize);
        downPercentTv = (TextView) findViewById(R.id.id_tv_subItem4_downPercent);
        pb = (ProgressBar) findViewById(R.id.id_pb_subItem4_downProgress);

        appInfoContainer = (LinearLayout) findViewById(R.id.id_ll_item_app_appInfoContainer);

    }

    /**
     * GONE rather than INVISIBLE, so a hidden divider takes no space in the row.
     */
    public void setDivider(boolean isShow) {
        if (isShow) {
            subItemDivider.setVisibility(View.VISIBLE);
        } else {
            subItemDivider.setVisibility(View.GONE);
        }
    }

    public BmProgressButton getDownBtn() {
        return subDownBtn;
    }

    public void setDownloadProgressStatus(int status) {
        subDownBtn.setStatus(status);
    }


    /**
     * A null listener is skipped, which keeps any earlier listener. setOnButtonListener instead
     * passes null through to the button.
     */
    public void setClickedListener(OnClickListener clickedListener) {
        if (clickedListener != null) {
            subDownBtn.setOnClickListener(clickedListener);
        }
    }

    /**
     * Loads through the rounded variant of the loader. A null or empty URL skips loading, leaving
     * the current image in place.
     */
    public void setAppIcon(String appIconUrl) {
        if (!TextUtils.isEmpty(appIconUrl)) {
            ImageLoaderFacade.loadUrlRounded(getContext(), appIconUrl, appIcon);
        }
    }

    public void setAppName(String nameString) {
        appName.setText(nameString);
    }

    /**
     * Null or empty input leaves the previous count text unchanged.
     */
    public void setDownCount(String downCount) {
        if (!TextUtils.isEmpty(downCount)) {
            appDownCount.setText(downCount);
        }
    }

    public void setAppSize(String size) {
        if (!TextUtils.isEmpty(size)) {
            appSize.setText(size);
        }
    }

    /**
     * The intro is made visible here but never hidden again. A later empty call leaves earlier
     * text on screen.
     */
    public void setAppIntro(String intro) {
        if (!TextUtils.isEmpty(intro)) {
            appIntro.setVisibility(VISIBLE);
            appIntro.setText(intro);
        }
    }


    /**
     * The container is cleared before adding, so each call replaces the tag set. For example, two
     * tags give two TextViews built for the given type, while a null or empty list hides the
     * container entirely.
     */
    public void setTags(List<AppTag> tags, int type) {

        tagsContainer.setVisibility(View.VISIBLE);
        tagsContainer.removeAllViews();

        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                AppTag appTag = tags.get(i);
                TextView textView = ViewUtils.createTagView(getContext(), type, appTag);
                tagsContainer.addView(textView);
            }
        } else {
            tagsContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void setProgressBarVisibility(int status) {

    }

    /**
     * One value feeds both the bar and the label, so 75 gives "75%". ProgressBar clamps the bar to
     * its range, while the label shows the number as given.
     */
    @Override
    public void setStatus2(int progress) {
        pb.setProgress(progress);
        downPercentTv.setText(progress + "%");
    }

    private LinearLayout downProgressContainer;
    private TextView currentSizeTv;
    private TextView downPercentTv;
    private ProgressBar pb;
    private LinearLayout appInfoContainer;

    /**
     * The progress area and the info area take turns: this method and showAppInfo each show one
     * and hide the other.
     */
    public void showDownProgress() {
        downProgressContainer.setVisibility(VISIBLE);
        appInfoContainer.setVisibility(GONE);

    }

    public void showAppInfo() {
        downProgressContainer.setVisibility(GONE);
        appInfoContainer.setVisibility(VISIBLE);
    }

    /**
     * Each byte count is formatted separately and the two results are joined as "current/total" in
     * one label.
     */
    public void setProgressSizes(double downloadLength, double appSizes) {
        String downloadSizeCurrent = StorageUtils.formatSize(downloadLength);
        String downloadSizeTotal = StorageUtils.formatSize(appSizes);
        String currentSize = String.format("%s/%s", downloadSizeCurrent, downloadSizeTotal);
        currentSizeTv.setText(currentSize);
    }


    @Override
    public void bindAppInfo(AppInfo appInfo) {
        subDownBtn.setText(appInfo);
    }

    @Override
    public void setOnButtonListener(OnClickListener buttonListener) {
        subDownBtn.setOnClickListener(buttonListener);
    }


    /**
     * Exposes the row's checkbox so callers can set and read its checked state and attach their
     * own listener.
     */
    public CheckBox getCheckBox(){
        return checkBox;
    }
}
