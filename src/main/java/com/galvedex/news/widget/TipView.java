package com.galvedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A banner that shows a message, such as the number of new articles, for two seconds and then
 * hides itself.
 */
public class TipView extends TextView {

    private static final long SHOW_TIME = 2000;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows text at once; a call while a message shows restarts the two seconds.
     */
    public void show(String text) {
        setText(text);
        setVisibility(VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, SHOW_TIME);
    }
}
