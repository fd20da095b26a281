/*
 * Builds a horizontal strip of icon tiles for a home page module, one BmModuleSubItem per entry. A
 * tile click goes to a web page or an in-app destination. initView inflates the layout and reads
 * the screen width. bindData later rebuilds the strip from a list and sizes each tile from that
 * width and the column count. Each tile's click passes its entity and the event id to
 * onSubItemClick.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class BmModuleMenuItem extends LinearLayout {


    public LinearLayout headerLayout;
    /**
     * Tile widths divide the screen width by this value, so three tiles span about one screen.
     */
    private int columnCount = 3; // 总列数
    private Context context;
    private int screenWidth;
    private Handler handler;

    public BmModuleMenuItem(Context context) {
        super(context);
        initView(context);
    }

    public BmModuleMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BmModuleMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(getContext(), R.layout.bm_item_homepage_module, this);
        headerLayout = findViewById(R.id.homepage_header);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        handler = new Handler();
    }


    //绑定子菜单数据
    public void bindData(List<BmHomeAppInfoEntity> data,String eventId) {
        // A null or empty list returns early and leaves earlier tiles in place. Otherwise all
        // children are removed first, so repeated binds do not stack tiles.
        if (data != null && data.size() > 0) {
            headerLayout.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                final BmHomeAppInfoEntity entity = data.get(i);
                BmModuleSubItem item = new BmModuleSubItem(getContext());
                item.setClassifyIcon(entity.getIcon());

                // The width is the screen width over columnCount, less 16dp. On a 1080px screen
                // where 16dp is 48px, that is 1080 / 3 - 48 = 312px per tile.
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // 子项数据的宽度
                params.width = screenWidth / columnCount - context.getResources().getDimensionPixelOffset(com.torvenix.welfare.R.dimen.dp_16);

                // The first tile gets a 16dp left margin, the last a 16dp right margin and middle
                // tiles 8dp on each side. A single-entry list takes only the first branch.
                if (i == 0) {
                    params.leftMargin = context.getResources().getDimensionPixelOffset(com.torvenix.welfare.R.dimen.dp_16);
                } else if (i == data.size() - 1) {
                    params.rightMargin = context.getResources().getDimensionPixelOffset(com.torvenix.welfare.R.dimen.dp_16);
                } else {
                    params.rightMargin = context.getResources().getDimensionPixelOffset(com.torvenix.welfare.R.dimen.dp_8);
                    params.leftMargin = context.getResources().getDimensionPixelOffset(com.torvenix.welfare.R.dimen.dp_8);
                }

                item.setLayoutParams(params);
                headerLayout.addView(item);
                // The lambda captures eventId and this iteration's final entity, so each tile
                // reports its own entry.
                item.setClassifyContainerOnClickLisenter(v -> onSubItemClick(eventId, entity, v));


            }
        }
    }
    /**
     * 子项点击事件
     */
    private void onSubItemClick(String eventId, BmHomeAppInfoEntity entity, View v) {
        BmLogUtils.logDebug("SY", eventId+entity.getName());
        TCAgent.onEvent(context, eventId, entity.getName());

        // Analytics run before this check, so an entry with no jump URL still logs a click. A URL
        // containing "http" opens a web view. Otherwise, speed 1 routes with the data id and
        // filter, and any other speed routes with speed and jump type as strings.
        if (entity.getJumpUrl() != null) {
            if (entity.getJumpUrl().contains("http")) {
                DeepLinkRouter.openWebView(context, entity.getJumpUrl(),
                        entity.getJumpType(), entity.getName());
            } else if (entity.getSpeed() == 1) {
                DeepLinkRouter.navigateDeepLink(context, entity.getJumpUrl(),
                        entity.getName(),
                        String.valueOf(entity.getDataId()), entity.getFilter());
            } else {
                DeepLinkRouter.navigateDeepLink(context, entity.getJumpUrl(), entity.getName(),
                        String.valueOf(entity.getSpeed()),
                        String.valueOf(entity.getJumpType()));
            }

        }
    }
}
