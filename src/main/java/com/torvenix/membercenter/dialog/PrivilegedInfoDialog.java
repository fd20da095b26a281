/*
 * Dialog that pages through membership privileges, one page per non-null privilege with an image,
 * title, description and a rotating background. The constructor does all setup: window styling,
 * inflating the root view, finding views, wiring the close icon, building the pages and indicator,
 * and finally jumping to the requested page. The pager adapter owns the inflated page views, and a
 * scale-circle indicator is bound to the pager so it follows swipes. show() refuses to open when
 * the list is null or empty.
 */
package com.torvenix.membercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.ViewPagerHelper;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.ScaleCircleNavigator;
import com.example.membercenter.R;
import com.torvenix.membercenter.adapter.PrivilegedPagerAdapter;
import com.torvenix.membercenter.bean.PriviteInfoBean;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class PrivilegedInfoDialog extends Dialog {

    private MagicIndicator indicator;
    private ViewPager viewPager;
    private ImageView closeIcon;
    private Context context;
    private List<PriviteInfoBean> privileges;
    private PrivilegedPagerAdapter pagerAdapter;
    private View rootView;
    /**
     * Page index shown first; it is applied after the adapter is set, since setCurrentItem on a
     * pager without an adapter has no pages to move to.
     */
    private int startPosition;

    public PrivilegedInfoDialog(@NonNull Context context, @NonNull List<PriviteInfoBean> privileges,int startPosition) {
        super(context);
        this.context = context;
        this.privileges = privileges;
        this.startPosition = startPosition;
        // A transparent window background lets the inflated layout draw its own edges; the window
        // spans the screen width and wraps its height.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before content is set, which is why
        // this runs before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        rootView = View.inflate(context, R.layout.dialog_privileged_info, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The root view must be set before initViews, which looks up the indicator, pager and
        // close icon inside it.
        this.setContentView(rootView);
        initViews(rootView);
        bindClicks();
        setupPages();
        // Runs after setupPages so the pager already has its adapter when the start page is
        // chosen.
        viewPager.setCurrentItem(startPosition);
    }

    private void setupPages() {
        pagerAdapter = new PrivilegedPagerAdapter();
        // Pages are added in list order, so page index and list index match only while no entry is
        // null.
        for(int i = 0;i<privileges.size();i++){
            PriviteInfoBean bean = privileges.get(i);
            // Null entries are skipped and produce no page.
            if (null != bean){
                View pageView = View.inflate(context, R.layout.page_privileged, null);
                ImageView picView = (ImageView) pageView.findViewById(R.id.iv_privileged_pic);
                TextView titleView = (TextView) pageView.findViewById(R.id.tv_privileged_title);
                TextView contentView = (TextView) pageView.findViewById(R.id.tv_privileged_content);
                View bgView = pageView.findViewById(R.id.ll_item_bg);
                // Backgrounds cycle through five drawables by list index, so index 7 gives 7 % 5 =
                // 2 and uses the third background.
                switch (i % 5) {
                    case 0:
                        bgView.setBackgroundResource(R.drawable.bg_privileged_info1);
                        break;
                    case 1:
                        bgView.setBackgroundResource(R.drawable.bg_privileged_info2);
                        break;
                    case 2:
                        bgView.setBackgroundResource(R.drawable.bg_privileged_info3);
                        break;
                    case 3:
                        bgView.setBackgroundResource(R.drawable.bg_privileged_info4);
                        break;
                    case 4:
                        bgView.setBackgroundResource(R.drawable.bg_privileged_info5);
                        break;
                    default:
                        bgView.setBackgroundResource(R.drawable.bg_privileged_info1);
                        break;
                }
                ImageLoaderFacade.loadUrlWithPlaceholder(context,bean.getDetailImgUrl(),picView,-1);
                titleView.setText(bean.getPrivilegeName());
                contentView.setText(bean.getDesc());
                pagerAdapter.addView(pageView);
            }

        }
        // The adapter is attached only after every page view has been added to it.
        viewPager.setAdapter(pagerAdapter);
        ScaleCircleNavigator  commonNavigator = new ScaleCircleNavigator(getContext());
        commonNavigator.setLineSelectWidth(12);
        commonNavigator.setRadius(6);
        commonNavigator.setLineNormalWidth(6);
        // The dot count is taken from the size of the privilege list.
        commonNavigator.setViewPagerCount(privileges.size());
        commonNavigator.setSelectColor(Color.WHITE);
        // A light gray with alpha 0x66 for unselected dots and white for the current one.
        commonNavigator.setNormalColor(0x66D8D8D8);
        indicator.setNavigator(commonNavigator);
        // The cast needs the indicator's parent in the layout to be a RelativeLayout; the
        // indicator is pinned to the bottom with a 16dp margin converted to pixels.
        RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorParams.setMargins(0, 0, 0, AutoSizeUtils.dp2px(context, 16));
        indicator.setLayoutParams(indicatorParams);
        // Links pager scrolling and page changes to the indicator so the highlighted dot follows
        // the current page.
        ViewPagerHelper.bind(indicator, viewPager);

    }

    private void bindClicks() {
        closeIcon.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void initViews(View rootView) {
        // Touches outside the dialog do not close it; the close icon dismisses it.
        setCanceledOnTouchOutside(false);
        indicator = (MagicIndicator) rootView.findViewById(R.id.indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        closeIcon = (ImageView) rootView.findViewById(R.id.iv_close);
    }

    @Override
    public void show() {
        // With a null or empty list the call does nothing, so no dialog without pages ever
        // appears.
        if (null != privileges && privileges.size() > 0){
            super.show();
        }
    }
}
