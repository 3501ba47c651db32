// Stand-in for com.blankj utilcode's SizeUtils (not served for the support library): unit conversion with the screen density.
package com.blankj.utilcode.util;

import android.content.res.Resources;

/**
 * Converts sizes between units.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    /**
     * dp to px, rounded.
     */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
