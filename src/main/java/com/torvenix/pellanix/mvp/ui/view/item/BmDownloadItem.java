/*
 * Renders one row of the download manager list: a section header, icon, title, a DownloadBar with
 * progress, size and status text, an action button, and a collapsible panel of delete, redownload
 * and uninstall actions. Child views are looked up by id on first use and cached in fields, so the
 * setters can be called in any order after construction. setRate(AppInfo) turns an AppInfo's
 * progress, appstatus and state into HTML-coloured size text and a status line, and updateStatus
 * runs progress, rate and button binding together. Throttled clicks on the action button go to
 * startDownload, which hands the AppInfo to AppInfoFactory.
 */
package com.torvenix.pellanix.mvp.ui.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.mvp.ui.view.DownloadBar;
import com.torvenix.downframework.android.views.AppInfoButton;
import com.torvenix.downframework.data.AppInfoCache;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.manager.DownloadStarter;
import com.torvenix.downframework.util.AppInfoFactory;
import com.torvenix.downframework.util.DownloadStateChecks;
import com.torvenix.downframework.util.StorageUtils;
import com.xiaoheihe.gamebox.R;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class BmDownloadItem extends LinearLayout {


    public BmDownloadItem(Context context) {
        super(context);
        initView(context);
    }

    public BmDownloadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BmDownloadItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private Context context;
    private RelativeLayout headerLayout;
    private FrameLayout operationLayout;

    private ImageView iconView, arrowUpView, arrowDownView;
    private TextView titleView;
    private TextView headerButton, headerText;
    private AppInfoButton actionButton;
    private DownloadBar progressBar;

    /**
     * Inflates the item layout with this LinearLayout as parent; every child field stays null
     * until a setter looks it up.
     */
    private void initView(Context ctx) {
        this.context = ctx;
        inflate(ctx, R.layout.item_download_manager, this);
    }

    /**
     * The header views are looked up together on first call and the header layout is made visible
     * on every call.
     */
    public void setHeader(String header, OnClickListener headClick) {
        if (headerLayout == null) {
            headerLayout = (RelativeLayout) findViewById(R.id.down_app_item_head_layout);
            headerButton = (TextView) findViewById(R.id.down_app_item_header_button);
            headerText = (TextView) findViewById(R.id.down_app_item_header_text);
        }
        headerLayout.setVisibility(VISIBLE);
        // The header button is shown only when the header equals the literal "已安装", and only then
        // gets the listener; any other header hides it. header must not be null, because equals is
        // called on it.
        if (header.equals("已安装")) {
            headerButton.setVisibility(VISIBLE);
            headerButton.setOnClickListener(headClick);
        } else {
            headerButton.setVisibility(GONE);
        }
        headerText.setText(header);
    }

    public void setIcon(String url) {
        if (iconView == null) {
            iconView = (ImageView) findViewById(R.id.item_download_list_icon);
        }
        ImageLoaderFacade.loadUrlRounded(context, url, iconView);
    }

    /**
     * Hides the bar part when progress is exactly 100. Any other value, including negative values
     * or values above 100, keeps the bar shown and is passed through unchanged.
     */
    public void setProgressBar(int progress) {
        if (progressBar == null) {
            progressBar = (DownloadBar) findViewById(R.id.item_download_list_progressbar);
        }
        if (progress == 100) {
            progressBar.setmProgressBarVisibility(false);
        } else {
            progressBar.setmProgressBarVisibility(true);
            progressBar.setProgressBar(progress);
        }
    }

    public void setRate(String rate) {
        if (progressBar == null) {
            progressBar = (DownloadBar) findViewById(R.id.item_download_list_progressbar);
        }
        progressBar.setStatus(rate);
    }

    /**
     * When progress is 100, the text is chosen from state and appstatus. Below 100, appstatus 2
     * shows version plus size. Any other appstatus shows downloaded/total, followed by either a
     * paused label or the speed from getSpeed.
     */
    public void setRate(AppInfo appInfo) {
        int progress = appInfo.getProgress();
        int appstatus = appInfo.getAppstatus();
        int state = appInfo.getState();
        if (progress == 100) {
            //下载已完成
            if (progressBar == null) {
                progressBar = (DownloadBar) findViewById(R.id.item_download_list_progressbar);
            }
            String size = "";
            int appstatus1 = appInfo.getAppstatus();
            int state1 = appInfo.getState();

            if (DownloadStateChecks.isCompletedReady(state1, appstatus1)) {
                // When the saved apk path no longer exists, the AppInfo is rewritten in place to
                // appstatus 0 and state 8. That is the same pair the next branch matches for a
                // deleted package.
                if (StorageUtils.pathExists(appInfo.getApksavedpath())) {
                    size = "<font color='#101A1E'>已下载完成,期待您的安装!</font>";
                } else {
                    //apk不存在
                    appInfo.setAppstatus(0);
                    appInfo.setState(8);
                    size = "<font color='#E63946'>安装包已删除，请重新下载!</font>";
                }
            } else if (state1 == 8 && appstatus1 == 0) {
                size = "<font color='#E63946'>安装包已删除，请重新下载!</font>";
            } else if (appstatus1 == 2 || state1 == 5) {
                String gameSize = StorageUtils.formatSize(appInfo.getGameSize());
                String version = "";
                // A version that is empty or the literal string "null" shows as empty. A formatted
                // size equal to "0M" is also hidden, so an unknown size leaves only the version.
                if (TextUtils.isEmpty(appInfo.getVersion()) || "null".equals(appInfo.getVersion())) {
                    version = "";
                } else {
                    version = appInfo.getVersion();
                }
                size = "<font color='#101A1E'>" + version + " </font>"
                        + "<font color='#8A9197'>" + ((TextUtils.isEmpty(gameSize) || (TextUtils.equals("0M", gameSize))) ? "" : gameSize) + "</font>";
            } else if (state1 == 4 || state1 == 3) {
                // States 4 and 3 show downloaded/total and replace the status with a failure
                // label. If no branch matches, size stays "" and the setSize below clears the size
                // text.
                size = "<font color='#101A1E'>" + StorageUtils.formatSize(appInfo.getFakeDownload()) + "/</font>"
                        + "<font color='#8A9197'>" + StorageUtils.formatSize(appInfo.getGameSize()) + "</font>";
                progressBar.setStatus("下载失败");
            }
            progressBar.setSize(size);
        } else {
            //未下载完成
            if (appstatus != 2) {
                if (progressBar == null) {
                    progressBar = (DownloadBar) findViewById(R.id.item_download_list_progressbar);
                }
                // The text is fakeDownload over gameSize: formatted values A and B render as "A/"
                // in dark text followed by B in grey.
                String size = "<font color='#101A1E'>"+StorageUtils.formatSize(appInfo.getFakeDownload()) + "/</font>"
                        + "<font color='#8A9197'>"+StorageUtils.formatSize(appInfo.getGameSize())+"</font>";
                progressBar.setSize(size);
                // Every state other than 2 reads as paused, including states not named elsewhere.
                if (state != 2) {
                    //下载暂停
                    progressBar.setStatus("已暂停");
                } else {
                    //下载中
                    String speed = getSpeed(appInfo);
                    progressBar.setStatus(speed);
                }
            } else {
                //已安装
                if (appstatus == 2) {
                    if (progressBar == null) {
                        progressBar = (DownloadBar) findViewById(R.id.item_download_list_progressbar);
                    }
                    String version = "";
                    if (!TextUtils.isEmpty(appInfo.getVersion()) && !"null".equals(appInfo.getVersion())) {
                        version = appInfo.getVersion();
                    }
                    String gameSize = StorageUtils.formatSize(appInfo.getGameSize());
                    String size = "<font color='#101A1E'>" + version + " </font>"
                            + "<font color='#8A9197'>" + ((TextUtils.isEmpty(gameSize) || (TextUtils.equals("0M", gameSize))) ? "" : gameSize) + "</font>";
                    progressBar.setSize(size);
                }
            }
        }
    }

    /**
     * The last fakeDownload seen by getSpeed. It starts at 0 and belongs to this view, not to an
     * app, so it carries over when the item is bound to another AppInfo.
     */
    private long lastFakeDownload;
    private long lastUpdateTime;

    DecimalFormat sizeFormat = new DecimalFormat("0.0");

    /**
     * Speed is the growth in fakeDownload since the previous call on this view, labelled per
     * second but not divided by elapsed time. For example, 3,000,000 then 4,048,576 gives
     * 1,048,576 bytes, formatted by Formatter.formatFileSize with "/s". A first call after a 30 MB
     * partial download gives 30 MB minus 0, which exceeds 20971520, so it is shown as zero.
     */
    private String getSpeed(AppInfo model) {
        long fakeDownload = model.getFakeDownload();
        long differenceValue = fakeDownload - this.lastFakeDownload;
        this.lastFakeDownload = fakeDownload;
        if (differenceValue > 20971520L || differenceValue < 0) {
            //差值超过上限20M或为负时按0处理
            differenceValue = 0;
        }
        return Formatter.formatFileSize(context, differenceValue) +"/s";

    }

    public void setSize(String size) {
        if (progressBar == null) {
            progressBar = (DownloadBar) findViewById(R.id.item_download_list_progressbar);
        }
        progressBar.setSize(size);
    }

    public void setTitle(String title) {
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.item_download_list_title);
        }
        titleView.setText(title);
    }

    /**
     * Each call toggles the operation panel and swaps the up/down arrows, whatever the argument.
     * showUnInstall then picks uninstall alone, or delete plus redownload. Those three views are
     * only in fields once their listener setters have run; before that they are skipped.
     */
    public void setOprationViewVisibility(boolean showUnInstall) {
        if (operationLayout == null) {
            operationLayout = (FrameLayout) findViewById(R.id.item_download_opration);
            arrowUpView = (ImageView) findViewById(R.id.item_arrow_up);
            arrowDownView = (ImageView) findViewById(R.id.item_arrow_down);
        }

        if (operationLayout.getVisibility() == View.VISIBLE) {
            operationLayout.setVisibility(View.GONE);
            arrowDownView.setVisibility(VISIBLE);
            arrowUpView.setVisibility(GONE);
        } else {
            operationLayout.setVisibility(View.VISIBLE);
            arrowDownView.setVisibility(GONE);
            arrowUpView.setVisibility(VISIBLE);
        }

        if (showUnInstall) {
            if (deleteView != null) {
                deleteView.setVisibility(View.GONE);
            }
            if (redownloadView != null) {
                redownloadView.setVisibility(View.GONE);
            }
            if (uninstallView != null) {
                uninstallView.setVisibility(View.VISIBLE);
            }
        } else {
            if (deleteView != null) {
                deleteView.setVisibility(View.VISIBLE);
            }
            if (redownloadView != null) {
                redownloadView.setVisibility(View.VISIBLE);
            }
            if (uninstallView != null) {
                uninstallView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null until setOprationViewVisibility has run once, since only that method looks this
     * view up.
     */
    public FrameLayout getOprationView() {
        return operationLayout;
    }

    private TextView deleteView;

    public void setButtonDeleteListener(OnClickListener listener) {
        if (deleteView == null) {
            deleteView = (TextView) findViewById(R.id.item_download_delete);
        }
        deleteView.setOnClickListener(listener);
    }


    public void setIconListener(OnClickListener listener) {
        if (iconView == null) {
            iconView = (ImageView) findViewById(R.id.item_download_list_icon);
        }
        iconView.setOnClickListener(listener);
    }

    private TextView uninstallView;

    public void setUninstallListener(OnClickListener listener) {
        if (uninstallView == null) {
            uninstallView = (TextView) findViewById(R.id.item_download_uninstall);
        }
        uninstallView.setOnClickListener(listener);
    }

    private TextView redownloadView;

    public void setRedownloadListener(OnClickListener listener) {
        if (redownloadView == null) {
            redownloadView = (TextView) findViewById(R.id.item_download_redownload);
        }
        redownloadView.setOnClickListener(listener);
    }

    /**
     * Binds the button state and subscribes to its clicks through RxBinding. throttleFirst passes
     * one click and drops any others in the next two seconds. Each click that passes calls
     * startDownload with the AppInfo captured here.
     */
    public void setButtonListener(AppInfo appInfo) {
        if (actionButton == null) {
            actionButton = (AppInfoButton) findViewById(R.id.item_download_list_action);
        }
        actionButton.bindAppInfo(context, appInfo);
        RxView.clicks(actionButton)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(obj -> onActionClicked(appInfo, obj));
    }

    private void onActionClicked(AppInfo theme, Object obj) throws Exception {
        startDownload(theme);
    }

    /**
     * A plain listener with no throttling, as an alternative to setButtonListener.
     */
    public void setActionListener(OnClickListener listener, AppInfo theme) {
        if (actionButton == null) {
            actionButton = (AppInfoButton) findViewById(R.id.item_download_list_action);
        }
        actionButton.bindAppInfo(context, theme);
        actionButton.setOnClickListener(listener);
    }

    /**
     * actionButton is only looked up by setButtonListener or setActionListener, so one of them
     * must run before this and before updateStatus.
     */
    public void updateProgress(AppInfo appInfo) {
        setProgressBar(appInfo.getProgress());
        actionButton.bindAppInfo(context, appInfo);
    }

    public void updateStatus(AppInfo appInfo) {
        setProgressBar(appInfo.getProgress());
        setRate(appInfo);
        actionButton.bindAppInfo(context, appInfo);
    }

    /**
     * Without a network connection, size and status are blanked first. The start request reaches
     * AppInfoFactory either way.
     */
    public void startDownload(AppInfo appInfo) {
        if (!BmNetWorkUtils.isNetworkConnected()) {
            if (progressBar == null) {
                progressBar = (DownloadBar) findViewById(R.id.item_download_list_progressbar);
            }
            progressBar.setStatus("");
            progressBar.setSize("");
        }
        AppInfoFactory.onDownloadStarted(context, appInfo);
    }


    /**
     * Resolves the cached state and binds the button to it. Then appstatus 0 is forced on the
     * resolved object before DownloadStarter receives it.
     */
    private void restartDownload(AppInfo appInfo) {
        appInfo = AppInfoCache.resolveState(appInfo);
        actionButton.bindAppInfo(context, appInfo);
        appInfo.setAppstatus(0);
        DownloadStarter.getInstance().downloadApp(getContext(), appInfo);
    }

    /**
     * Clears the cached download data through AppInfoCache, then restarts with the same object.
     */
    private void resetDownload(AppInfo appInfo) {
        AppInfoCache.resetDownload(appInfo);
        restartDownload(appInfo);
    }
}
