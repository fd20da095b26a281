/*
 * Assembles the settings for a one-key phone login page and returns them as a ShanYanUIConfig for
 * the caller to hand to that SDK. Resources and fixed offsets style the built-in parts: nav bar,
 * logo, number field, login button and privacy line. Two custom views are added: a bold title and
 * an inflated row of clickable views. Each click in that row calls one method of the given
 * StatusListener, which tells the caller which option was picked.
 */
package com.torvenix.pellanix.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.torvenix.welfare.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class OneKeyLoginViewBuilder {

    public static ShanYanUIConfig buildLoginView(Context context, StatusListener listener) {
        // A color resource is loaded as a Drawable so it can be passed to setAuthBGImgPath as the
        // page background.
        Drawable drawable = context.getResources().getDrawable(R.color.white);

        //logo图标
        Drawable authLogo = context.getResources().getDrawable(R.drawable.logo);

        //登录按钮
        Drawable login = context.getResources().getDrawable(com.xiaoheihe.gamebox.R.drawable.shape_101a1e_r2);

        //返回按钮
        Drawable backImgDrawable = context.getResources().getDrawable(com.xiaoheihe.gamebox.R.drawable.icon_back);

        //其他登陆方式
        TextView tv_other = new TextView(context);
        tv_other.setText("其他方式登录");
        tv_other.setTextColor(0xff3a404c);
        tv_other.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams tv_other_Params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Margins go through AutoSizeUtils.dp2px, so a value such as 420 is in dp and scales with
        // screen density; the view is also centered horizontally.
        tv_other_Params.setMargins(0, AutoSizeUtils.dp2px(context, 420), 0, 0);
        tv_other_Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_other.setLayoutParams(tv_other_Params);

        //标题
        TextView tv_title = new TextView(context);
        tv_title.setText("小黑盒手游");
        tv_title.getPaint().setFakeBoldText(true);
        tv_title.setTextColor(0xff323232);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        RelativeLayout.LayoutParams tv_title_Params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The title gets a 102 dp top margin and a 16 dp left margin while also being centered
        // horizontally.
        tv_title_Params.setMargins(AutoSizeUtils.dp2px(context, 16), AutoSizeUtils.dp2px(context, 102), 0, 0);
        tv_title_Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_title.setLayoutParams(tv_title_Params);

        //添加控件
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(com.xiaoheihe.gamebox.R.layout.relative_item_view, null);
        RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The inflated row is centered, with a 285 dp top margin and a 70 dp bottom margin.
        relativeLayoutParam.setMargins(0, AutoSizeUtils.dp2px(context, 285), 0, AutoSizeUtils.dp2px(context, 70));
        relativeLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.setLayoutParams(relativeLayoutParam);

        // The inflated layout must contain views with these ids; otherwise findViewById returns
        // null and setting the click listeners below throws.
        ImageView weixin = relativeLayout.findViewById(com.xiaoheihe.gamebox.R.id.weixin);
        ImageView qq = relativeLayout.findViewById(com.xiaoheihe.gamebox.R.id.qq);
        ImageView weibo = relativeLayout.findViewById(com.xiaoheihe.gamebox.R.id.weibo);

        TextView tv_check_code = relativeLayout.findViewById(com.xiaoheihe.gamebox.R.id.tv_check_code);
        // Each lambda captures the listener passed to buildLoginView, so clicks reach that
        // instance for as long as the page is shown.
        tv_check_code.setOnClickListener(v -> onCheckCodeClick(listener, v));
        weixin.setOnClickListener(v -> onWeixinClick(listener, v));
        qq.setOnClickListener(v -> onQqClick(listener, v));
        weibo.setOnClickListener(v -> onWeiboClick(listener, v));

        // Offsets, sizes and text sizes in this chain are passed as plain numbers, while the
        // custom views above use dp converted to pixels. The nav text is empty and the SDK slogan
        // is hidden. The two agreement links take their addresses from BaseAppConfig.userHelpUrl
        // and BaseAppConfig.policyUrl.
        return new ShanYanUIConfig.Builder()
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xff080808).setAuthBGImgPath(drawable)
                .setNavReturnImgPath(backImgDrawable) //设置返回按钮图标
                .setNavReturnBtnWidth(24).setNavReturnBtnHeight(24).setNavReturnBtnOffsetX(16)
                .setLogoImgPath(authLogo).setLogoWidth(70).setLogoHeight(70).setLogoOffsetY(16).setLogoHidden(false)
                .setNumberColor(0xff323232).setNumFieldOffsetY(177).setNumFieldOffsetX(-1).setNumberSize(18)
                .setLogBtnText("本机号码一键登录").setLogBtnTextColor(Color.WHITE).setLogBtnImgPath(login).setLogBtnOffsetY(226).setLogBtnTextSize(15).setLogBtnHeight(43)
                .setAppPrivacyOne("小黑盒手游用户协议", BaseAppConfig.userHelpUrl).setAppPrivacyTwo("隐私协议", BaseAppConfig.policyUrl).setPrivacyText("已阅读并同意 ", "、", "及", "", "").setAppPrivacyColor(0xff909090, 0xff101a1e).setPrivacyOffsetBottomY(19)
                .setPrivacyState(true).setSloganTextColor(0xff999999).setSloganOffsetY(245).setShanYanSloganHidden(true)
                .addCustomView(tv_title, false, false, null)
                .addCustomView(relativeLayout, false, false, null)
                .build();
    }

    private static void onCheckCodeClick(StatusListener listener, View v) {
        // Every click handler checks for a null listener first, so building with null is allowed
        // and makes the row do nothing; a tap on the check-code text calls onStart2.
        if (listener!=null){
            listener.onStart2();
        }
    }

    private static void onWeixinClick(StatusListener listener, View v) {
        // A tap on the weixin image calls onStop.
        if (listener!=null){
            listener.onStop();
        }
    }

    private static void onQqClick(StatusListener listener, View v) {
        // A tap on the qq image calls onError2.
        if (listener!=null){
            listener.onError2();
        }
    }

    private static void onWeiboClick(StatusListener listener, View v) {
        // A tap on the weibo image calls onComplete2.
        if (listener!=null){
            listener.onComplete2();
        }
    }
}
