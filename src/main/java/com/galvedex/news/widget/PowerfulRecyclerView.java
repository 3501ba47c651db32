/*
 * A RecyclerView subclass that adds nothing: its one constructor hands the context and XML
 * attributes to RecyclerView.
 */
package com.galvedex.news.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView of the news feed.
 */
public class PowerfulRecyclerView extends RecyclerView {

    public PowerfulRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
