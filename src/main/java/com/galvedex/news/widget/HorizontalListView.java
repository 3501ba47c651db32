package com.galvedex.news.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling list that shows the views of its adapter side by side, left to right.
 * A horizontal drag scrolls it and a tap on a cell reaches the OnItemClickListener. The cells are
 * all built when the data changes (no recycling), which suits the short lists it shows.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private final int touchSlop;
    private ListAdapter adapter;
    private boolean dataChanged = false;
    /** True when this view's height follows its cells rather than its parent. */
    private boolean wrapHeight = false;
    private int contentWidth = 0;
    private boolean dragging = false;
    private float downX;
    private float lastX;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }
    };

    private final Runnable remeasure = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        dataChanged = true;
        requestLayout();
    }

    /**
     * No selection is kept.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        wrapHeight = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            measureCell(getChildAt(i), heightMeasureSpec);
            tallest = Math.max(tallest, getChildAt(i).getMeasuredHeight());
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(tallest, heightMeasureSpec));
    }

    /**
     * Builds the cells here, after the width is known, since the adapter sizes them from it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (dataChanged) {
            dataChanged = false;
            removeAllViewsInLayout();
            scrollTo(0, 0);
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                addViewInLayout(child, -1, params == null ? generateDefaultLayoutParams() : params, true);
                measureCell(child, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            }
            if (wrapHeight) {
                // The height follows the new cells, so measure once more.
                post(remeasure);
            }
        }
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        contentWidth = x;
    }

    /**
     * A cell keeps its own width, or its natural width; its height follows heightSpec.
     */
    private void measureCell(View child, int heightSpec) {
        LayoutParams params = child.getLayoutParams();
        child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width),
                getChildMeasureSpec(heightSpec, 0, params.height));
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
                int x = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(contentWidth - getWidth(), x)), 0);
                lastX = ev.getX();
            }
            break;
        case MotionEvent.ACTION_UP:
            if (!dragging) {
                clickAt(ev.getX() + getScrollX());
            }
            break;
        }
        return true;
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        lastX = downX;
        dragging = false;
    }

    private void startIfDragged(MotionEvent ev) {
        if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            lastX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Reports a tap at x, in content coordinates, as a click on the cell there.
     */
    private void clickAt(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()) {
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }
}
