package com.galvedex.news.ui.base;

import android.app.Activity;

/**
 * Common base of the screens that set up their own content view (splash, channel articles).
 */
public abstract class BaseAppActivity extends Activity {
}
