// Stand-in for the Shanyan one-key login SDK's auth page (com.chuanglan.shanyan_sdk): not served by any
// registry here. It lays out the app's ShanYanUIConfig in code.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * The auth page: a navigation bar with the back button, then the logo, the masked phone number, the
 * login button, the terms line and the app's own views. The login button works once the terms box is
 * ticked.
 */
public class ShanYanOneKeyActivity extends Activity {
    private OneKeyLoginManager manager;
    private CheckBox termsBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = OneKeyLoginManager.getInstance();
        ShanYanUIConfig config = manager.getConfig();
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(navigationBar(config), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(49)));
        page.addView(body(config), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(page);
        manager.onAuthActivityShown(this);
    }

    @Override
    public void onBackPressed() {
        manager.onCancelled();
    }

    private View navigationBar(ShanYanUIConfig config) {
        RelativeLayout bar = new RelativeLayout(this);
        bar.setBackgroundColor(config.navColor);
        ImageView back = new ImageView(this);
        back.setImageDrawable(config.navReturnImg);
        back.setContentDescription("back");
        back.setOnClickListener(v -> manager.onCancelled());
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(dp(config.navReturnBtnWidth), dp(config.navReturnBtnHeight));
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.leftMargin = dp(config.navReturnBtnOffsetX);
        bar.addView(back, backParams);
        TextView title = text(config.navText, config.navTextColor, 17);
        RelativeLayout.LayoutParams titleParams = wrap();
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(title, titleParams);
        return bar;
    }

    private View body(ShanYanUIConfig config) {
        RelativeLayout body = new RelativeLayout(this);
        body.setBackground(config.authBg);
        if (!config.logoHidden) {
            ImageView logo = new ImageView(this);
            logo.setImageDrawable(config.logoImg);
            RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(dp(config.logoWidth), dp(config.logoHeight));
            body.addView(logo, top(logoParams, config.logoOffsetY));
        }
        TextView number = text(masked(manager.getPhone()), config.numberColor, config.numberSize);
        RelativeLayout.LayoutParams numberParams = top(wrap(), config.numFieldOffsetY);
        if (config.numFieldOffsetX >= 0) {
            numberParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            numberParams.leftMargin = dp(config.numFieldOffsetX);
        }
        body.addView(number, numberParams);
        Button login = new Button(this);
        login.setText(config.logBtnText);
        login.setTextColor(config.logBtnTextColor);
        login.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.logBtnTextSize);
        if (config.logBtnImg != null) {
            login.setBackground(config.logBtnImg);
        }
        login.setOnClickListener(v -> onLoginClick());
        RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(config.logBtnHeight));
        loginParams.leftMargin = loginParams.rightMargin = dp(32);
        body.addView(login, top(loginParams, config.logBtnOffsetY));
        body.addView(terms(config), bottom(wrap(), config.privacyOffsetBottomY));
        for (ShanYanUIConfig.CustomView custom : config.customViews) {
            if (custom.view.getParent() != null) {
                ((ViewGroup) custom.view.getParent()).removeView(custom.view);
            }
            if (custom.listener != null || custom.finish) {
                custom.view.setOnClickListener(v -> onCustomClick(custom));
            }
            body.addView(custom.view);
        }
        return body;
    }

    /** The terms box and its line, e.g. "I agree to <operator terms>, <terms one> and <terms two>". */
    private View terms(ShanYanUIConfig config) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        termsBox = new CheckBox(this);
        termsBox.setChecked(config.privacyState);
        row.addView(termsBox);
        String[] parts = config.privacyText;
        // In this stub the carrier's terms always get one fixed title, and none of the three names
        // is a link. The Shanyan SDK names the terms of the carrier that served the number and
        // opens each page when its name is tapped.
        String[] names = {"《认证服务条款》", quoted(config.privacyOneName), quoted(config.privacyTwoName)};
        SpannableStringBuilder line = new SpannableStringBuilder();
        for (int i = 0; i < parts.length; i++) {
            append(line, parts[i], config.privacyBaseColor);
            if (i < names.length) {
                append(line, names[i], config.privacyProtocolColor);
            }
        }
        TextView text = new TextView(this);
        text.setText(line);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        row.addView(text);
        return row;
    }

    private void onLoginClick() {
        if (!termsBox.isChecked()) {
            Toast.makeText(this, "请勾选同意服务条款", Toast.LENGTH_SHORT).show();
            return;
        }
        manager.onLoginClicked();
    }

    private void onCustomClick(ShanYanUIConfig.CustomView custom) {
        if (custom.listener != null) {
            custom.listener.onClick(this, custom.view);
        }
        if (custom.finish) {
            manager.finishAuthActivity();
        }
    }

    private static String masked(String phone) {
        return phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static String quoted(String name) {
        return name == null || name.isEmpty() ? "" : "《" + name + "》";
    }

    private static void append(SpannableStringBuilder line, String part, int color) {
        if (part == null || part.isEmpty()) {
            return;
        }
        int start = line.length();
        line.append(part);
        line.setSpan(new ForegroundColorSpan(color), start, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private TextView text(String value, int color, int sizeSp) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    private static RelativeLayout.LayoutParams wrap() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private RelativeLayout.LayoutParams top(RelativeLayout.LayoutParams params, int offsetDp) {
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = dp(offsetDp);
        return params;
    }

    private RelativeLayout.LayoutParams bottom(RelativeLayout.LayoutParams params, int offsetDp) {
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = dp(offsetDp);
        return params;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
