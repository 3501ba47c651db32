/*
 * LinearLayout that, when process is true, takes vertical drags away from its children, moves and
 * fades itself with them and reports the drag to a ScrollInterface. onInterceptTouchEvent tracks
 * the active pointer and claims the gesture once vertical movement passes the touch slop.
 * onTouchEvent then turns the finger's distance from mInitialMotionY into a halved offset that
 * goes to processScroll and the listener. originY, taken on size change, is the rest position
 * every offset is applied to. When process is false, interception is left to LinearLayout.
 */
package com.galvedex.news.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class MyL extends LinearLayout
{
    /**
     * Base Y for drag offsets; when the slop is crossed it is reset to the current finger Y so the
     * offset starts at zero.
     */
    private float mInitialMotionY;
    private float mInitialDownY;
    /**
     * Sentinel value for no current active pointer. Used by
     * {@link #mActivePointerId}.
     */
    private static final int INVALID_POINTER = -1;

    /**
     * Halves finger travel: 40 px of drag gives a 20 px offset.
     */
    private static final float DRAG_RATE = .5f;
    /**
     * Rest Y of the view; processScroll applies every offset to it.
     */
    private float originY = 0;
    private ViewConfiguration vc;
    private GestureDetector detector = null;
    /**
     * Scaled touch slop in pixels; vertical movement must exceed it before a drag is claimed.
     */
    private int slop = 0;
    private boolean process = false;
    private int mActivePointerId = INVALID_POINTER;
    private boolean mIsBeingDragged = false;
    private ScrollInterface scroll;

    public MyL(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        detector = new GestureDetector(context, new MyListener());
        vc = ViewConfiguration.get(context);
        slop = vc.getScaledTouchSlop();
        Log.v("touch", slop + " dis");

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // getY includes any translation, so this records wherever the view sits when its size
        // changes.
        originY = getY();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
       
        if(!process) {
            return super.onInterceptTouchEvent(ev);
        }
        final int action = MotionEventCompat.getActionMasked(ev);

        // UP or CANCEL ends the drag before the switch, so the method returns false and the next
        // gesture starts unclaimed.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)
        {
            mIsBeingDragged = false;
            mActivePointerId = INVALID_POINTER;
        }

        switch (action)
        {
        case MotionEvent.ACTION_DOWN:
            mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
            mIsBeingDragged = false;
            final float initialDownY = getMotionEventY(ev, mActivePointerId);
            // getMotionEventY returns -1 when the tracked pointer is not in this event.
            if (initialDownY == -1)
            {
                return false;
            }
            mInitialDownY = initialDownY;
            mInitialMotionY = initialDownY;

            break;

        case MotionEvent.ACTION_MOVE:
            if (mActivePointerId == INVALID_POINTER)
            {
                return false;
            }
            final float y = getMotionEventY(ev, mActivePointerId);
            if (y == -1)
            {
                return false;
            }
            final float yDiff = y - mInitialMotionY;
            if (Math.abs(yDiff) > slop && !mIsBeingDragged)
            {
                // Until now mInitialMotionY equalled mInitialDownY, so this sets it to the current
                // y; e.g. down at 100, slop 8, move to 112 gives yDiff 12 and a new base of 112.
                mInitialMotionY = mInitialDownY + yDiff;
                mIsBeingDragged = true;
            }
            break;
        }
        // Returning true steals the rest of the gesture from the children and sends it to
        // onTouchEvent.
        return mIsBeingDragged;
    }
    private float getMotionEventY(MotionEvent ev, int activePointerId)
    {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0)
        {
            return -1;
        } else
        {
            // Reads by pointer index, because in multi-touch events the pointer id and its index
            // can differ.
            return MotionEventCompat.getY(ev, index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        int actionMask = MotionEventCompat.getActionMasked(event);

        switch (actionMask)
        {
        case MotionEvent.ACTION_DOWN:
            // Only onInterceptTouchEvent sets mIsBeingDragged to true, so moves are acted on only
            // after interception has claimed the drag.
            mActivePointerId = MotionEventCompat.getPointerId(event, 0);
            mIsBeingDragged = false;

            break;
        case MotionEvent.ACTION_MOVE:
            final int pointerIndex = MotionEventCompat.findPointerIndex(event, mActivePointerId);
            if (pointerIndex < 0)
            {
                return false;
            }
            final float y = MotionEventCompat.getY(event, pointerIndex);
            // Continuing the example, with base 112 a finger at 150 gives (150-112)*0.5 = 19,
            // reported through scrollDown; a finger at 72 gives -20, passed to scrollUp as 20.
            float overscrollTop = (y - mInitialMotionY) * DRAG_RATE;
            if (mIsBeingDragged)
            {
                Log.v("scroll", overscrollTop + " dis");
                processScroll(overscrollTop);
                // An offset of exactly zero falls to the else branch and calls scrollUp(0).
                if (overscrollTop > 0)
                {
                    if (scroll != null)
                    {
                        scroll.scrollDown(overscrollTop);
                    }
                } else
                {
                    if (scroll != null)
                    {
                        scroll.scrollUp(Math.abs(overscrollTop));
                    }
                }
            }

            break;
        case MotionEvent.ACTION_UP:
            Log.v("touch", "up on");
            if (scroll != null)
            {
                // stop is called on every UP, even when no drag was claimed.
                scroll.stop();
            }
            break;

        case MotionEvent.ACTION_CANCEL:
            Log.v("touch", "cancel on");
            break;

        }

        // Returning true consumes every event, including DOWN, so this view keeps receiving the
        // rest of the gesture.
        return true;
    }

    private void processScroll(float f)
    {
      
        
        // Downward offsets pin the view at its rest position, fully opaque; only upward offsets
        // move it.
        if(f>=0)
        {
            setAlpha(1.0f);
            setY(originY);
        }else
        {
           // An offset of -20 sets alpha 1 - 20/2000 = 0.99 and Y to originY - 20; the int cast
           // truncates toward zero, so -20.7 moves 20 px.
           setAlpha(1+f/2000);
            setY(originY+(int)f);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
       
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Gesture callbacks that apply a similar effect from raw scroll distances, where distanceY is
     * positive when the finger moves up.
     */
    class MyListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDown(MotionEvent e)
        {
            Log.v("fling", "down");
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            Log.v("fling", "fling");
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            float originAlpha = 0;
            float originY = 0;
            if (distanceY > 0)
            {

                originAlpha = getAlpha();
                // Moving up by 40 px lowers alpha by 0.02 and lifts the view 4 px, a tenth of the
                // finger travel.
                setAlpha(originAlpha - distanceY / 2000);
                originY = getY();
                Log.v("origin", originY + " " + distanceY);
                setY(originY - (distanceY / 10));
                if (scroll != null)
                {
                    scroll.scrollUp(distanceY);
                }
            } else if (distanceY < 0)
            {
                originAlpha = getAlpha();
                // Moving down only acts while the view is partly faded, raising alpha back toward
                // 1 and lowering the view.
                if (originAlpha < 1)
                {
                    setAlpha(originAlpha - distanceY / 2000);
                    originY = getY();
                    Log.v("origin", originY + " " + distanceY);
                    setY(originY - (distanceY / 10));
                    scroll.scrollDown(distanceY);
                }

            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    public ScrollInterface getScroll()
    {
        return scroll;
    }

    public void setScroll(ScrollInterface scroll)
    {
        this.scroll = scroll;
    }

    /**
     * Receiver for drag progress: from onTouchEvent, scrollDown and scrollUp get non-negative
     * distances, and stop marks the end of a touch.
     */
    public interface ScrollInterface
    {
        void scrollDown(float distance);

        void scrollUp(float distance);

        void stop();
    }
}
