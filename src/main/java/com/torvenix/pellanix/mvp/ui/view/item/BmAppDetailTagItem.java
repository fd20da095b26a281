/*
 * Custom LinearLayout row that inflates its layout into itself and shows one app's icon, name,
 * download count, size, intro and tags, plus a progress button and an inline progress area. Each
 * constructor calls initViews, which caches the child views that the setters and the DownloadView
 * callbacks later write to. A caller fills the row through the setters, switches to the progress
 * area with showDownProgress, feeds it through setStatus2 and setProgressSizes, and switches back
 * with showAppInfo. Most string setters skip null or empty input and keep what the view already
 * shows.
 */
package com.torvenix.pellanix.mvp.ui.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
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


public class BmAppDetailTagItem extends LinearLayout implements DownloadView {
    private ImageView appIcon;
    private TextView appName;
    private TextView appDownCount;
    private TextView appSize;
    private TextView appIntro;
    private BmProgressButton subDownBtn;
    private LinearLayout tagsContainer;


    private View subItemDivider;


    public BmAppDetailTagItem(Context context) {
        super(context);
        initViews();
    }


    public BmAppDetailTagItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BmAppDetailTagItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates with this view as the root, so the layout's children become children of this
     * LinearLayout and findViewById on this view finds them. The type label's background is set
     * once here, so no setter changes it later.
     */
    private void initViews() {

        View view = inflate(getContext(), R.layout.bm_item_appdetail_tagitem, this);

        TextView tv_appflag = (TextView) view.findViewById(R.id.id_tv_item_app_type);
        tv_appflag.setBackgroundResource(R.drawable.apptypebg);

        appIcon = (ImageView) view.findViewById(R.id.id_iv_item_app_icon);
        appName = (TextView) findViewById(R.id.id_tv_item_app_name);
        appDownCount = (TextView) findViewById(R.id.id_tv_item_app_download_num);
        appSize = (TextView) findViewById(R.id.id_tv_item_app_size);
        appIntro = (TextView) findViewById(R.id.id_tv_item_app_content);
        subDownBtn = (BmProgressButton) findViewById(R.id.id_bpb_item_down);
        tagsContainer = (LinearLayout) findViewById(R.id.id_ll_item_app_flag_container);

        subItemDivider = findViewById(R.id.id_v_all_recylerviewDivider);

        downProgressContainer = (LinearLayout) findViewById(R.id.id_ll_subItem4_downProgress_container);
        currentSizeTv = (TextView) findViewById(R.id.id_tv_subItem4_currentSize);
        downPercentTv = (TextView) findViewById(R.id.id_tv_subItem4_downPercent);
        pb = (ProgressBar) findViewById(R.id.id_pb_subItem4_downProgress);

        appInfoContainer = (LinearLayout) findViewById(R.id.id_ll_item_app_appInfoContainer);

    }

    /**
     * GONE rather than INVISIBLE, so a hidden divider also gives up its space in the row.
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
     * A null listener is ignored and any earlier listener stays attached. setOnButtonListener, by
     * contrast, passes null straight to the button.
     */
    public void setClickedListener(OnClickListener clickedListener) {
        if (clickedListener != null) {
            subDownBtn.setOnClickListener(clickedListener);
        }
    }

    /**
     * A null or empty URL skips loading, so the icon view keeps whatever image it already shows.
     */
    public void setAppIcon(String appIconUrl) {
        if (!TextUtils.isEmpty(appIconUrl)) {
            ImageLoaderFacade.loadUrl(getContext(), appIconUrl, appIcon);
        }
    }

    public void setAppName(String nameString) {
        appName.setText(nameString);
    }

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
     * The intro is only ever made visible here, never hidden. After one non-empty call, a later
     * empty call leaves the old text showing.
     */
    public void setAppIntro(String intro) {
        if (!TextUtils.isEmpty(intro)) {
            appIntro.setVisibility(VISIBLE);
            appIntro.setText(intro);
        }
    }

    /**
     * The container is cleared and rebuilt on every call, so repeated calls replace the tags
     * rather than adding to them. For example, three tags give three child TextViews, each styled
     * by type, while a null or empty list hides the container.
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
     * The same value drives the bar and the label, so 42 shows as "42%". ProgressBar clamps the
     * bar to its own range, but the label prints the raw number.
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
     * The two containers share one slot in the row: this method and showAppInfo each show one and
     * hide the other.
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
     * Both byte counts go through the same formatter and are joined with a slash into one label of
     * the form "current/total".
     */
    public void setProgressSizes(double downloadLength, double appSize) {
        String downloadSizeCurrent = StorageUtils.formatSize(downloadLength);
        String downloadSizeTotal = StorageUtils.formatSize(appSize);
        String currentSize = String.format("%s/%s", downloadSizeCurrent, downloadSizeTotal);
        currentSizeTv.setText(currentSize);
    }


    /**
     * The button takes the whole AppInfo and sets its own text from it.
     */
    @Override
    public void bindAppInfo(AppInfo appInfo) {
        subDownBtn.setText(appInfo);
    }

    @Override
    public void setOnButtonListener(OnClickListener buttonListener) {
        subDownBtn.setOnClickListener(buttonListener);
    }
}
