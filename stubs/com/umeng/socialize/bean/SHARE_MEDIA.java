// Stand-in for the Umeng share SDK's SHARE_MEDIA (com.umeng.socialize.bean): not served by any registry here.
package com.umeng.socialize.bean;

/** The share and sign-in platforms the app offers, each with the key the app's server uses for it. */
public enum SHARE_MEDIA {
    /**
     * Umeng's enum lists many more platforms.
     */
    QQ("qq"), QZONE("qzone"), WEIXIN("wechat"), WEIXIN_CIRCLE("wxcircle"), SINA("sina");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
