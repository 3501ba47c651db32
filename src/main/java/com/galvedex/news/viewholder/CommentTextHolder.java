/*
 * Row holder that inflates comment_text and, on each bind, shows or hides its sofa container
 * according to CommentTitle.isShow.
 */
package com.galvedex.news.viewholder;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.galvedex.news.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class CommentTextHolder extends BaseViewHolder<CommentTitle> {

    View sofa;

    public CommentTextHolder(ViewGroup itemView) {
        super(itemView, R.layout.comment_text);
        sofa = $(R.id.sofa_container);
    }

    @Override
    public void setData(CommentTitle commentTitle) {
        Log.e("test", "show " + commentTitle.isShow());
        // GONE rather than INVISIBLE, so the hidden container takes up no layout space.
        sofa.setVisibility(commentTitle.isShow() ? View.VISIBLE : View.GONE);
    }

}
