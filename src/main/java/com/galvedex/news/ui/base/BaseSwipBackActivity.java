/*
 * Empty base activity that inherits all its behavior from the swipe-back library's
 * SwipeBackActivity.
 */
package com.galvedex.news.ui.base;

import com.liuguangqiang.swipeback.SwipeBackActivity;

public class BaseSwipBackActivity extends SwipeBackActivity {
}
