package com.galvedex.news.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content can be dragged down to close the screen. A downward drag is taken
 * from the children while pulling is allowed and the view under the finger cannot scroll up. The
 * children follow the finger; released past a quarter of the height the pull completes, otherwise
 * they slide back.
 */
public class PullToBackLayout extends FrameLayout {

    private final int touchSlop;
    private Callback callback;
    private boolean canPull = true;
    private boolean dragging = false;
    private float downX;
    private float downY;
    private float startY;
    /** How far the children are moved down, in pixels. */
    private float distance = 0;
    private ValueAnimator backAnimator;

    public PullToBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * While false, every drag is left to the children.
     */
    public void setCanPull(boolean canPull) {
        this.canPull = canPull;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            down(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            startIfPulled(ev);
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Reached when no child took the touch; the gesture is kept only if it may become a pull.
            down(ev);
            return canPull;
        case MotionEvent.ACTION_MOVE:
            startIfPulled(ev);
            if (dragging) {
                moveContent(Math.max(0, ev.getY() - startY));
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                release();
            }
            break;
        }
        return true;
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
    }

    /**
     * Starts a pull once the finger has gone down past the touch slop, more down than sideways.
     */
    private void startIfPulled(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (canPull && !dragging && dy > touchSlop && dy > Math.abs(dx)
                && !canScrollUp(this, downX, downY)) {
            dragging = true;
            if (backAnimator != null) {
                backAnimator.cancel();
            }
            // Counting from the current offset keeps content that is sliding back from jumping.
            startY = ev.getY() - distance;
            if (callback != null) {
                callback.onPullStart();
            }
        }
    }

    private void release() {
        if (distance > getHeight() / 4f) {
            if (callback != null) {
                callback.onPullComplete();
            }
            return;
        }
        if (callback != null) {
            callback.onPullCancel();
        }
        backAnimator = ValueAnimator.ofFloat(distance, 0);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveContent((Float) animation.getAnimatedValue());
            }
        });
        backAnimator.start();
    }

    /**
     * Moves every child down by distance and reports it as a fraction of this view's height.
     */
    private void moveContent(float distance) {
        this.distance = distance;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(distance);
        }
        if (callback != null) {
            callback.onPull(Math.min(1f, distance / getHeight()));
        }
    }

    /**
     * Whether v, or a visible descendant under the point (x, y) in v's coordinates, can scroll up.
     */
    private static boolean canScrollUp(View v, float x, float y) {
        if (v.canScrollVertically(-1)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0
                        && cx < child.getWidth() && cy < child.getHeight() && canScrollUp(child, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hears a pull: its start, its progress as a fraction 0..1 of the height, and its end.
     */
    public interface Callback {
        void onPullStart();

        void onPull(float progress);

        void onPullCancel();

        void onPullComplete();
    }
}
