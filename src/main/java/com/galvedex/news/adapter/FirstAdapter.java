/*
 * Drives a drag-reorderable grid of boards, each with a title and an icon loaded by Glide. Moves
 * and dismissals change the adapter's own data list and tell the grid about each change. Position
 * 0 stays fixed and can't be moved to or from.
 */
package com.galvedex.news.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvedex.news.R;
import com.galvedex.news.helper.ItemTouchHelperAdapter;
import com.galvedex.news.vo.BoardItem;

import java.util.List;

public class FirstAdapter extends BaseItemDraggableAdapter<BoardItem, BaseViewHolder>implements
		ItemTouchHelperAdapter {


	private final int ADD = 0;
	private final int BOARD = 1;

	private Context context;
	public FirstAdapter(Context context, List<BoardItem> boards) {
		super(R.layout.grid_item, boards);
		this.context = context;
	}

	@Override
	protected void convert(BaseViewHolder boardHolder, BoardItem boardItem) {
		boardHolder.setText(R.id.title, boardItem.getName());
		ImageView iv = boardHolder.getView(R.id.icon);
		// The first board's icon is fitted inside its view, while every other icon is stretched to
		// fill.
		if(boardItem.isFirst()) {
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		Glide.with(context).load(boardItem.getImgUrl()).into(iv);
	}
	@Override
	public void onItemDismiss(int position) {
		// The item is removed from the data list first, so the notified position matches the new
		// list.
		mData.remove(position);
		notifyItemRemoved(position);
	}

	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
	    boolean moveFlage = true;
	    // when the first board is the source or the target, return false, do not change
	    if(fromPosition == 0 || toPosition == 0) {
	        moveFlage = false;
        }else {
	        // The item is moved, not swapped, as notifyItemMoved tells the grid.
	        mData.add(toPosition, mData.remove(fromPosition));
            notifyItemMoved(fromPosition, toPosition);
        }
		return moveFlage;
	}
}
