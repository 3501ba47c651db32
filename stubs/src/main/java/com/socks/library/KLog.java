// Stand-in for com.socks KLog (not served): hands logging on to android.util.Log.
package com.socks.library;

import android.util.Log;

/**
 * Static logging under the tag "KLog".
 */
public class KLog {

    private static final String TAG = "KLog";

    /**
     * Logs msg at error level; null is logged as "null".
     */
    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
