// Stand-in for the Umeng share SDK's UMShareConfig (com.umeng.socialize): not served by any registry here.
package com.umeng.socialize;

/** Share settings; the stand-in signs in the same way whatever is set here. */
public class UMShareConfig {
    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
