// Stand-in for the Shanyan one-key login SDK's ShanYanUIConfig (com.chuanglan.shanyan_sdk): not served by
// any registry here. Sizes and offsets are in dp, text sizes in sp; the stand-in shows no operator slogan.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

/** How the auth page looks: the app builds it with the Builder and hands it to OneKeyLoginManager. */
public class ShanYanUIConfig {
    public Drawable authBg;
    public int navColor = Color.WHITE;
    public String navText = "";
    public int navTextColor = Color.BLACK;
    public Drawable navReturnImg;
    public int navReturnBtnWidth = 24;
    public int navReturnBtnHeight = 24;
    public int navReturnBtnOffsetX = 12;
    public Drawable logoImg;
    public int logoWidth = 70;
    public int logoHeight = 70;
    public int logoOffsetY = 50;
    public boolean logoHidden;
    public int numberColor = Color.BLACK;
    /** A negative offset centres the number. */
    public int numFieldOffsetX = -1;
    public int numFieldOffsetY = 150;
    public int numberSize = 18;
    public String logBtnText = "";
    public int logBtnTextColor = Color.WHITE;
    public Drawable logBtnImg;
    public int logBtnOffsetY = 210;
    public int logBtnTextSize = 15;
    public int logBtnHeight = 45;
    public String privacyOneName = "";
    public String privacyTwoName = "";
    /** The texts before the operator's terms, before privacy one, before privacy two, after it, and last. */
    public String[] privacyText = {"", "", "", "", ""};
    public int privacyBaseColor = Color.GRAY;
    public int privacyProtocolColor = Color.BLUE;
    public int privacyOffsetBottomY = 20;
    /** Whether the terms box starts ticked. */
    public boolean privacyState;
    public final List<CustomView> customViews = new ArrayList<>();

    /** A view the app adds to the page; a click on it calls listener and, if finish, closes the page. */
    public static class CustomView {
        public final View view;
        public final boolean finish;
        public final ShanYanCustomInterface listener;

        CustomView(View view, boolean finish, ShanYanCustomInterface listener) {
            this.view = view;
            this.finish = finish;
            this.listener = listener;
        }
    }

    public static class Builder {
        private final ShanYanUIConfig config = new ShanYanUIConfig();

        public Builder setAuthBGImgPath(Drawable drawable) {
            config.authBg = drawable;
            return this;
        }

        public Builder setNavColor(int color) {
            config.navColor = color;
            return this;
        }

        public Builder setNavText(String text) {
            config.navText = text;
            return this;
        }

        public Builder setNavTextColor(int color) {
            config.navTextColor = color;
            return this;
        }

        public Builder setNavReturnImgPath(Drawable drawable) {
            config.navReturnImg = drawable;
            return this;
        }

        public Builder setNavReturnBtnWidth(int width) {
            config.navReturnBtnWidth = width;
            return this;
        }

        public Builder setNavReturnBtnHeight(int height) {
            config.navReturnBtnHeight = height;
            return this;
        }

        public Builder setNavReturnBtnOffsetX(int offset) {
            config.navReturnBtnOffsetX = offset;
            return this;
        }

        public Builder setLogoImgPath(Drawable drawable) {
            config.logoImg = drawable;
            return this;
        }

        public Builder setLogoWidth(int width) {
            config.logoWidth = width;
            return this;
        }

        public Builder setLogoHeight(int height) {
            config.logoHeight = height;
            return this;
        }

        public Builder setLogoOffsetY(int offset) {
            config.logoOffsetY = offset;
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            config.logoHidden = hidden;
            return this;
        }

        public Builder setNumberColor(int color) {
            config.numberColor = color;
            return this;
        }

        public Builder setNumFieldOffsetX(int offset) {
            config.numFieldOffsetX = offset;
            return this;
        }

        public Builder setNumFieldOffsetY(int offset) {
            config.numFieldOffsetY = offset;
            return this;
        }

        public Builder setNumberSize(int size) {
            config.numberSize = size;
            return this;
        }

        public Builder setLogBtnText(String text) {
            config.logBtnText = text;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            config.logBtnTextColor = color;
            return this;
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            config.logBtnImg = drawable;
            return this;
        }

        public Builder setLogBtnOffsetY(int offset) {
            config.logBtnOffsetY = offset;
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            config.logBtnTextSize = size;
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            config.logBtnHeight = height;
            return this;
        }

        /** The first of the app's terms, by name; the stand-in does not open its url. */
        public Builder setAppPrivacyOne(String name, String url) {
            config.privacyOneName = name;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            // This stub drops url here as well, so a tap on the name opens nothing. The Shanyan
            // SDK opens that page when the name is tapped.
            config.privacyTwoName = name;
            return this;
        }

        public Builder setPrivacyText(String one, String two, String three, String four, String five) {
            config.privacyText = new String[]{one, two, three, four, five};
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int protocolColor) {
            config.privacyBaseColor = baseColor;
            config.privacyProtocolColor = protocolColor;
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int offset) {
            config.privacyOffsetBottomY = offset;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            config.privacyState = checked;
            return this;
        }

        public Builder setSloganTextColor(int color) {
            return this;
        }

        public Builder setSloganOffsetY(int offset) {
            return this;
        }

        public Builder setShanYanSloganHidden(boolean hidden) {
            return this;
        }

        /** Adds view to the page body, whatever type says. */
        public Builder addCustomView(View view, boolean finish, boolean type, ShanYanCustomInterface listener) {
            config.customViews.add(new CustomView(view, finish, listener));
            return this;
        }

        public ShanYanUIConfig build() {
            return config;
        }
    }
}
