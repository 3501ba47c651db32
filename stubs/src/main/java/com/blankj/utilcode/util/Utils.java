// Stand-in for com.blankj utilcode's Utils (not served for the support library): keeps the application context for the other utilities.
package com.blankj.utilcode.util;

import android.content.Context;

/**
 * Must be initialised once, from the Application, before NetworkUtils is used.
 */
public final class Utils {

    private static Context sContext;

    private Utils() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    static Context getContext() {
        return sContext;
    }
}
