/*
 * Contract for dismissing the item at a position and moving one between two positions.
 */
package com.galvedex.news.helper;

public interface ItemTouchHelperAdapter {
    void onItemDismiss(int position);

    boolean onItemMove(int fromPosition, int toPosition);
}
