// Stand-in for the Umeng social SDK's UMImage (not served): a share thumbnail from a drawable or a URL.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * A thumbnail: a drawable resource or an image URL. Nothing is sent, so neither is kept.
 */
public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
