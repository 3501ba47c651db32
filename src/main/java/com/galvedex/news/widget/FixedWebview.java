package com.galvedex.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells a listener when it has drawn. The listener in drawOver is called once, after
 * the next onDraw, and the field is then cleared.
 */
public class FixedWebview extends WebView {

    public DrawOver drawOver;

    public FixedWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawOver != null) {
            DrawOver listener = drawOver;
            drawOver = null;
            listener.over();
        }
    }

    public interface DrawOver {
        void over();
    }
}
