// Stand-in for com.jude swipebackhelper's SwipeBackPage (not served): chained swipe settings that have no effect.
package com.jude.swipbackhelper;

/**
 * Swipe-back settings of one activity; each setter returns this page for chaining.
 */
public class SwipeBackPage {

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        return this;
    }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int offset) {
        return this;
    }
}
