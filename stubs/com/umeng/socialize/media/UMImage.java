// Stand-in for the Umeng share SDK's UMImage (com.umeng.socialize.media): not served by any registry here.
package com.umeng.socialize.media;

import android.content.Context;

/** A share thumbnail, given as an image URL or as a drawable resource; the stand-in shows none. */
public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
