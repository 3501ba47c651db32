/*
 * Row holder that only inflates the comment_sofa layout and binds no data.
 */
package com.galvedex.news.viewholder;

import android.view.ViewGroup;

import com.galvedex.news.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class CommentSofaHolder extends BaseViewHolder{

    public CommentSofaHolder(ViewGroup itemView) {
        super(itemView, R.layout.comment_sofa);
    }

}
