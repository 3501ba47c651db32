package com.galvedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Stacks two children, each as big as this view, one above the other, and shows one of them. A
 * vertical drag moves between them when the child in view cannot scroll further that way; on
 * release it settles on the child that shows more. The listener hears when the second child is in
 * view and cannot scroll further down.
 */
public class PairScrollView extends ViewGroup {

    private final int touchSlop;
    private BottomListener bottomListener;
    private boolean dragging = false;
    private float downX;
    private float downY;
    private float lastY;

    public PairScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Called when this view or any view in the window has scrolled, e.g. the second child's list.
        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                checkBottom();
            }
        });
    }

    public void setBottomListener(BottomListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    /**
     * Shows the second child.
     */
    public void scrollToSecondView() {
        scrollTo(0, getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            down(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            startIfDragged(ev);
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            down(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            startIfDragged(ev);
            if (dragging) {
                int y = (int) (getScrollY() + lastY - ev.getY());
                scrollTo(0, Math.max(0, Math.min(getHeight(), y)));
                lastY = ev.getY();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                scrollTo(0, getScrollY() < getHeight() / 2 ? 0 : getHeight());
                // A drag up at the end of a short list scrolls nothing but still asks for more.
                checkBottom();
            }
            break;
        }
        return true;
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        lastY = downY;
        dragging = false;
    }

    /**
     * Takes a vertical drag past the touch slop when the child in view cannot scroll that way, or
     * when neither child fills this view.
     */
    private void startIfDragged(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
            View shown = getChildAt(getScrollY() < getHeight() / 2 ? 0 : 1);
            dragging = (getScrollY() != 0 && getScrollY() != getHeight())
                    || !shown.canScrollVertically(dy < 0 ? 1 : -1);
            lastY = ev.getY();
        }
    }

    private void checkBottom() {
        if (bottomListener != null && getHeight() > 0 && getScrollY() == getHeight()
                && !getChildAt(1).canScrollVertically(1)) {
            bottomListener.onBottom();
        }
    }

    public interface BottomListener {
        void onBottom();
    }
}
