// Stand-in for com.chad BaseRecyclerViewAdapterHelper's BaseItemDraggableAdapter (not served): a BaseQuickAdapter whose subclass moves items itself.
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;

import java.util.List;

/**
 * Base of adapters whose items are dragged; the subclass reorders mData and notifies the moves.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
