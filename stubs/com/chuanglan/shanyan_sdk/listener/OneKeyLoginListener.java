// Stand-in for the Shanyan one-key login SDK's OneKeyLoginListener (com.chuanglan.shanyan_sdk): not served by
// any registry here.
package com.chuanglan.shanyan_sdk.listener;

/** Told the login result: code 1000 with {"token":...} as result, or 1011 when the user went back. */
public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
