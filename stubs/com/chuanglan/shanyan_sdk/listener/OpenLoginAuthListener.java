// Stand-in for the Shanyan one-key login SDK's OpenLoginAuthListener (com.chuanglan.shanyan_sdk): not served
// by any registry here.
package com.chuanglan.shanyan_sdk.listener;

/** Told whether the auth page opened: code 1000 when it did. */
public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
