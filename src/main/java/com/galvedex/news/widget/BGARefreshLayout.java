package com.galvedex.news.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container of the news list: a SwipeRefreshLayout as it is.
 */
public class BGARefreshLayout extends SwipeRefreshLayout {

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
