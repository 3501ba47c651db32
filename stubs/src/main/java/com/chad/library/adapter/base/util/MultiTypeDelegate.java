// Stand-in for com.chad BaseRecyclerViewAdapterHelper's MultiTypeDelegate (not served): item type per item and layout per type.
package com.chad.library.adapter.base.util;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;

import java.util.List;

/**
 * Subclasses give each item its type; registerItemType maps each type to its row layout.
 */
public abstract class MultiTypeDelegate<T> {

    private final SparseIntArray mLayouts = new SparseIntArray();

    /**
     * The view type of this item.
     */
    protected abstract int getItemType(T t);

    public MultiTypeDelegate<T> registerItemType(int type, @LayoutRes int layoutResId) {
        mLayouts.put(type, layoutResId);
        return this;
    }

    /**
     * The type of the item at position, for the adapter.
     */
    public final int getDefItemViewType(List<T> data, int position) {
        return getItemType(data.get(position));
    }

    /**
     * The layout registered for the type, for the adapter.
     */
    public final int getLayoutId(int viewType) {
        return mLayouts.get(viewType);
    }
}
