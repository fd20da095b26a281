/*
 * Shows up to eight quick-link menu chips in two rows in a home page section. Each chip is a
 * TextView with a fixed rounded background color. The constructors inflate the layout and size
 * both rows to the screen width less side margins. bindMenus then hides unused chips, fills the
 * others and stores the event id that click handling reads later. A chip click records an
 * analytics event and routes the chip's jump URL through DeepLinkRouter.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvoto.utils.DrawableUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class BmHotMenuItem extends LinearLayout {

    /**
     * bindMenus makes the second row visible only when more than four menus are given.
     */
    public LinearLayout oneMenuLayout;
    public LinearLayout twoMenuLayout;
    TextView hotMenuOne;
    TextView hotMenuTwo;
    TextView hotMenuThree;
    TextView hotMenuFour;
    TextView hotMenuFive;
    TextView hotMenuSix;
    TextView hotMenuSeven;
    TextView hotMenuEn;
    /**
     * Set on every bindMenus call and read at click time, so a click uses the id from the latest
     * bind, not the one the chip was first bound with.
     */
    private String eventId;
    private int screenWidth;
    private Context context;

    public BmHotMenuItem(Context context) {
        super(context);
        initView(context);
    }

    public BmHotMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BmHotMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(getContext(), R.layout.bm_item_homepage_hot_module, this);
        oneMenuLayout = findViewById(R.id.one_menu_layout);
        twoMenuLayout = findViewById(R.id.two_menu_layout);
        hotMenuOne = findViewById(R.id.hot_menu_one);
        hotMenuTwo = findViewById(R.id.hot_menu_two);
        hotMenuThree = findViewById(R.id.hot_menu_three);
        hotMenuFour = findViewById(R.id.hot_menu_four);
        hotMenuFive = findViewById(R.id.hot_menu_five);
        hotMenuSix = findViewById(R.id.hot_menu_six);
        hotMenuSeven = findViewById(R.id.hot_menu_seven);
        hotMenuEn = findViewById(R.id.hot_menu_en);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The width comes from the default display metrics, so the rows follow the full screen
        // width rather than this view's measured width.
        screenWidth = metrics.widthPixels;

        // Each row is full screen width less a 16dp margin on each side. For example, on a 1080px
        // screen where 16dp is 48px, the width is 1080 - 96 = 984 with 48px left and right
        // margins.
        LayoutParams layoutParams = (LayoutParams) oneMenuLayout.getLayoutParams();
        layoutParams.width = screenWidth - AutoSizeUtils.dp2px(context, 16) * 2;
        layoutParams.leftMargin = AutoSizeUtils.dp2px(context, 16);
        layoutParams.rightMargin = AutoSizeUtils.dp2px(context, 16);

        LayoutParams layoutParams1 = (LayoutParams) twoMenuLayout.getLayoutParams();
        layoutParams1.width = screenWidth - AutoSizeUtils.dp2px(context, 16) * 2;
        layoutParams1.leftMargin = AutoSizeUtils.dp2px(context, 16);
        layoutParams1.rightMargin = AutoSizeUtils.dp2px(context, 16);
    }

    /**
     * A null or empty list hides both rows and returns before any chip is touched. Otherwise the
     * first loop hides slots from menus.size() to 7 and the second binds slots 0 to size-1. For
     * example, five menus show row two, hide chips six to eight and bind chips one to five.
     * Entries past the eighth match no case and are not shown.
     */
    public void bindMenus(List<BmHomeAppInfoEntity> menus, String eventId) {
        this.eventId = eventId;
        if (ObjectUtils.isEmpty(menus)) {
            oneMenuLayout.setVisibility(GONE);
            twoMenuLayout.setVisibility(GONE);
            return;
        }
        if (menus.size() > 4) {
            oneMenuLayout.setVisibility(VISIBLE);
            twoMenuLayout.setVisibility(VISIBLE);
        } else {
            oneMenuLayout.setVisibility(VISIBLE);
        }
        // Starts at the list size so only unused slots are hidden; a chip hidden by an earlier,
        // shorter bind is shown again by bindMenuItem.
        for (int i = menus.size(); i < 8; i++) {
            switch (i) {
                case 0:
                    hotMenuOne.setVisibility(GONE);
                    break;
                case 1:
                    hotMenuTwo.setVisibility(GONE);
                    break;
                case 2:
                    hotMenuThree.setVisibility(GONE);
                    break;
                case 3:
                    hotMenuFour.setVisibility(GONE);
                    break;
                case 4:
                    hotMenuFive.setVisibility(GONE);
                    break;
                case 5:
                    hotMenuSix.setVisibility(GONE);
                    break;
                case 6:
                    hotMenuSeven.setVisibility(GONE);
                    break;
                case 7:
                    hotMenuEn.setVisibility(GONE);
                    break;
            }
        }
        // Background colors mirror across the slots: one and seven get #505050, two and eight
        // #000000, three and six #909090, four and five #C4C4C4.
        for (int i = 0; i < menus.size(); i++) {
            switch (i) {
                case 0:
                    bindMenuItem(menus.get(i), hotMenuOne, Color.parseColor("#505050"));
                    break;
                case 1:
                    bindMenuItem(menus.get(i), hotMenuTwo, Color.parseColor("#000000"));
                    break;
                case 2:
                    bindMenuItem(menus.get(i), hotMenuThree, Color.parseColor("#909090"));
                    break;
                case 3:
                    bindMenuItem(menus.get(i), hotMenuFour, Color.parseColor("#C4C4C4"));
                    break;
                case 4:
                    bindMenuItem(menus.get(i), hotMenuFive, Color.parseColor("#C4C4C4"));
                    break;
                case 5:
                    bindMenuItem(menus.get(i), hotMenuSix, Color.parseColor("#909090"));
                    break;
                case 6:
                    bindMenuItem(menus.get(i), hotMenuSeven, Color.parseColor("#505050"));
                    break;
                case 7:
                    bindMenuItem(menus.get(i), hotMenuEn, Color.parseColor("#000000"));
                    break;
            }
        }
    }

    /**
     * Sets the label and a rounded background with corner value 4, makes the chip visible and
     * replaces any earlier click listener with one tied to this entity.
     */
    private void bindMenuItem(BmHomeAppInfoEntity appInfoEntity, TextView hotMenuItem, int color) {
        hotMenuItem.setText(appInfoEntity.getName());
        hotMenuItem.setBackground(DrawableUtils.createRoundRectDrawable(context, color, 4));
        hotMenuItem.setVisibility(View.VISIBLE);
        hotMenuItem.setOnClickListener(v -> onMenuItemClick(appInfoEntity, v));
    }

    private void onMenuItemClick(BmHomeAppInfoEntity appInfoEntity, View v) {
        // With no bound event id or no jump URL, a click does nothing, not even analytics.
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(appInfoEntity.getJumpUrl())) {
            return;
        }
        TCAgent.onEvent(context, eventId, appInfoEntity.getName());

        // The jump type is passed as a string, together with the fixed source tag "hotMenu".
        DeepLinkRouter.navigateDeepLink(context, appInfoEntity.getJumpUrl(),
                appInfoEntity.getName(),
                String.valueOf(appInfoEntity.getJumpType()), "hotMenu");
    }
}
