// Stand-in for com.blankj utilcode's LogUtils (not served for the support library): hands debug logging on to android.util.Log.
package com.blankj.utilcode.util;

import android.util.Log;

/**
 * Debug logging; the contents are joined with spaces, null logged as "null".
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, Object... contents) {
        StringBuilder message = new StringBuilder();
        for (Object content : contents) {
            if (message.length() > 0) {
                message.append(' ');
            }
            message.append(content);
        }
        Log.d(tag, message.toString());
    }
}
