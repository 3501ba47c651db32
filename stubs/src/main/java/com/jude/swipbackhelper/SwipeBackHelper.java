// Stand-in for com.jude swipebackhelper's SwipeBackHelper (not served): no swipe gesture; the calls only let the screen run.
package com.jude.swipbackhelper;

import android.app.Activity;

/**
 * Swipe-to-go-back is not attached; onCreate and onDestroy do nothing.
 */
public class SwipeBackHelper {

    public static void onCreate(Activity activity) {
    }

    /**
     * A settings page for the activity; its settings have no effect.
     */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        return new SwipeBackPage();
    }

    public static void onDestroy(Activity activity) {
    }
}
