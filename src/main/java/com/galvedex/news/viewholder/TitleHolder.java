/*
 * Row holder that inflates the title layout and shows one string; it keeps no state besides the
 * text view.
 */
package com.galvedex.news.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.galvedex.news.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class TitleHolder extends BaseViewHolder<String> {

    private TextView titleView;

    public TitleHolder(ViewGroup itemView) {
        super(itemView, R.layout.title);
        titleView = $(R.id.title);
    }

    @Override
    public void setData(String title) {
        titleView.setText(title);
    }
}
