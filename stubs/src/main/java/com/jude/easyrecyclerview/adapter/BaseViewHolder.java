// Stand-in for com.jude easyrecyclerview's BaseViewHolder (not served): a row holder that inflates its layout and binds one item.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holder of one row; subclasses look up their views with $() and bind an item in setData.
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    /** The adapter that last bound this holder. */
    RecyclerArrayAdapter mOwnerAdapter;

    /**
     * Inflates res into parent (not attached) as this holder's itemView.
     */
    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(@IdRes int id) {
        return (T) itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /**
     * Binds one item; does nothing by default.
     */
    public void setData(M data) {
    }

    protected RecyclerArrayAdapter getOwnerAdapter() {
        return mOwnerAdapter;
    }
}
