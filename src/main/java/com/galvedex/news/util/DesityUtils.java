package com.galvedex.news.util;

import android.content.Context;

/**
 * Density conversions.
 */
public class DesityUtils {

    /**
     * dp to px, rounded: 4dp at density 3 gives 12px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
