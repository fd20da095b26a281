/*
 * The top row of category icons on the home page. setData rebuilds the container with one equally
 * weighted BmHeader1SubItem per entry, hides entries from a given position on, and then sizes a
 * horizontal scroll indicator. updateMenuWidth compares the row's width with the screen width and
 * shows the indicator, with a proportional slider, only when the icons would overflow. Taps log,
 * send analytics and route by URL: web links open a web view, and other links go to deep links
 * carrying either data id and filter or speed and jump type.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.pellanix.widget.HorizontalMenuView;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 首页顶部图标
 */
public class BmHomepageHeader1Item extends LinearLayout{
    private Context context;
    private Context viewContext;
    public LinearLayout headerContainer;

    private HorizontalMenuView menuView;

    private int itemCount = 1;
    private int visibleItemWidthDp = 28;
    private float slideDistance;
    private float overflowWidth;
    private int screenWidth;

    public BmHomepageHeader1Item(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }
    public BmHomepageHeader1Item(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public BmHomepageHeader1Item(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        viewContext = context;
        inflate(getContext(), R.layout.bm_item_homepage_header1, this);
        headerContainer = findViewById(R.id.homepage_header);
        menuView = findViewById(R.id.horizontalmenuview);

        WindowManager wm = (WindowManager)
                viewContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The screen width is read once here and reused by updateMenuWidth.
        screenWidth = outMetrics.widthPixels;
    }

    /**
     * 设置数据并注册点击监听
     * @param moduleDatas
     * @param remaining
     */
    @SuppressLint("CheckResult")
    public void setData(List<BmHomeAppInfoEntity> moduleDatas, int remaining, String pageName) {
        // Clearing happens before the null check, so a null list leaves the row empty.
        headerContainer.removeAllViews();
        if (moduleDatas == null) {
            return;
        }
        itemCount = moduleDatas.size();

        for (int i = 0; i< moduleDatas.size(); i++) {
            BmHomeAppInfoEntity model = moduleDatas.get(i);
            BmHeader1SubItem headerSubItem = new BmHeader1SubItem(getContext());
            headerSubItem.setClassifyIcon(model.getIcon());
            headerSubItem.setClassifyName(model.getName());
            // A width of 0 with weight 1 gives every icon an equal share of the container's width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1);

            headerSubItem.setLayoutParams(lp);
            // A remaining of 0 shows every entry. Otherwise entries at index ≥ remaining become
            // INVISIBLE and keep their space, so the columns stay aligned. Example: 5 entries with
            // remaining 3 leave slots 3 and 4 blank.
            if (remaining != 0) {
                if (i >= remaining) {
                    headerSubItem.setVisibility(View.INVISIBLE);
                    headerSubItem.setClickable(false);
                }
            }

            headerContainer.addView(headerSubItem);

            headerSubItem.setClassifyContainerOnClickLisenter(view -> onItemClicked(pageName, model, view));
        }

        updateMenuWidth(itemCount, headerContainer.getChildCount());
    }

    private void onItemClicked(String pageName, BmHomeAppInfoEntity model, View view) {
        BmLogUtils.log("SY", pageName+model.getName());
        TCAgent.onEvent(viewContext, pageName, model.getName());
        // A null URL records only the log and the analytics event.
        if (model.getJumpUrl() != null) {

            // Any URL containing "http", including "https", opens in a web view with the jump type
            // and name.
            if(model.getJumpUrl().contains("http")){
                DeepLinkRouter.openWebView(viewContext, model.getJumpUrl(), model.getJumpType(), model.getName());
            }else if(model.getSpeed() != 1){
                DeepLinkRouter.navigateDeepLink(viewContext, model.getJumpUrl(), model.getName(),
                        String.valueOf(model.getDataId()), model.getFilter());
            }else{
                DeepLinkRouter.navigateDeepLink(viewContext, model.getJumpUrl(), model.getName(),
                        String.valueOf(model.getSpeed()), String.valueOf(model.getJumpType()));
            }
        }
    }

    /**
     * 更新菜单滚动大小和总长度
     */
    private void updateMenuWidth(int numOfSmall, int realChild) {
        // Each icon is assumed to take screenWidth/numOfSmall pixels. Example: screen 1080,
        // numOfSmall 5, realChild 8 gives 216 per icon and 1728 in total, which is more than 1080,
        // so the indicator is shown. With 28 dp at 84 px, the slider is 1080*84/1728 = 52.5,
        // slideDistance is 84-52.5 = 31.5, and overflowWidth is 1728-1080 = 648.
        int screenWidth = this.screenWidth;
        float totalAppWidth = (screenWidth/(float)numOfSmall) * (float)realChild;
        if(totalAppWidth > screenWidth) {
            menuView.setVisibility(View.VISIBLE);
            int itemWidthDP = AutoSizeUtils.dp2px(context,visibleItemWidthDp);
            float width = ((float)screenWidth*(float)itemWidthDP)/totalAppWidth;
            menuView.setSlideWidth((float)screenWidth*(float)itemWidthDP/(float)totalAppWidth);
            slideDistance = itemWidthDP - width;
            overflowWidth = totalAppWidth - (float)screenWidth;
        }else {
            menuView.setVisibility(View.GONE);
        }
    }
}
