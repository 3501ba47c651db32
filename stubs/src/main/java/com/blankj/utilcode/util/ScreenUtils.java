// Stand-in for com.blankj utilcode's ScreenUtils (not served for the support library): screen size from the display metrics.
package com.blankj.utilcode.util;

import android.content.res.Resources;

/**
 * Screen measures in pixels.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
